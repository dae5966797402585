/*
 * Stand-in for Firebase's Query (see FirebaseDatabase): a node's children in key order, or sorted by
 * a child's value (missing first, then numbers by value, then strings by text, ties in key order),
 * kept when that value equals equalTo's, and cut to the last limitToLast of them.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final Object equal;
    private final int last;

    Query(FirebaseDatabase db, String path, String orderBy, Object equal, int last) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equal = equal;
        this.last = last;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, equal, last);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value, last);
    }

    /**
     * A limit of zero or less leaves the children uncut in this stub, unlike Firebase, which
     * throws IllegalArgumentException.
     */
    public Query limitToLast(int limit) {
        return new Query(db, path, orderBy, equal, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.deliver(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    DataSnapshot snapshot() {
        DatabaseReference ref = new DatabaseReference(db, path);
        Object node = db.get(path);
        if (!(node instanceof Map)) return new DataSnapshot(ref, node);
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null) children.sort((a, b) -> compare(value(a), value(b)));
        if (equal != null) children.removeIf(child -> !equal.equals(value(child)));
        if (last > 0) children = children.subList(Math.max(0, children.size() - last), children.size());
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) result.put(child.getKey(), child.getValue());
        return new DataSnapshot(ref, result);
    }

    private Object value(Map.Entry<String, Object> child) {
        return child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
    }

    private static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int rank(Object value) {
        // Booleans rank with maps here, after strings, in this stub, unlike Firebase, which sorts
        // false then true between missing values and numbers.
        return value == null ? 0 : value instanceof Number ? 1 : value instanceof String ? 2 : 3;
    }
}
