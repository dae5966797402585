/* Stand-in for Firebase's DataSnapshot (see FirebaseDatabase): a node's value as it was read. */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(ref.child(key), value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Object key : ((Map<?, ?>) value).keySet()) children.add(child(key.toString()));
        return children;
    }

    public Object getValue() {
        return value;
    }

    /** A new T whose public fields hold the children of the same name. */
    public <T> T getValue(Class<T> type) {
        try {
            T object = type.getConstructor().newInstance();
            // Only public fields get raw stored values here; the Firebase client also uses
            // setters, converts types and gives null for an empty node.
            for (Field field : type.getFields()) {
                Object child = child(field.getName()).value;
                if (child != null) field.set(object, child);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
