/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
 * no registry here serves: one in-memory tree of maps and leaf values, loaded at first use from the
 * JSON file that the system property firebase.database names, if any.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database");
            if (file != null) {
                try {
                    instance.root = (Map<String, Object>) tree(new JSONObject(
                            new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot load " + file, e);
                }
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** A JSON object or a map as a tree of maps in key order; a leaf as it is. */
    static Object tree(Object value) throws Exception {
        Map<String, Object> node = new TreeMap<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                node.put(key, tree(((JSONObject) value).get(key)));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet())
                node.put(child.getKey().toString(), tree(child.getValue()));
        } else {
            return value;
        }
        return node;
    }

    Object get(String path) {
        Object node = root;
        for (String key : path.split("/"))
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    void set(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) node.put(keys[i], new TreeMap<>());
            node = (Map<String, Object>) node.get(keys[i]);
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
        // Every listener gets a fresh snapshot on any write, even one outside its query; Firebase
        // fires only when the listened data changes.
        for (Map.Entry<ValueEventListener, Query> listener : listeners.entrySet())
            deliver(listener.getValue(), listener.getKey(), false);
    }

    void listen(Query query, ValueEventListener listener) {
        listeners.put(listener, query);
        deliver(query, listener, false);
    }

    void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Posts the query's current snapshot to the main looper, as the SDK delivers its events. */
    void deliver(Query query, ValueEventListener listener, boolean once) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (once || listeners.containsKey(listener)) listener.onDataChange(query.snapshot());
        });
    }
}
