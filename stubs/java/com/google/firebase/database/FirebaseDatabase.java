// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves and which talks to a remote server. This one keeps the database as a single
// tree in memory for the life of the process.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Entry point of the database, one per process. All references write to the same tree, which
 * holds nested {@code LinkedHashMap<String, Object>} nodes with String, Boolean, Long or Double
 * leaves. Writes are applied at once and in call order; access is thread-safe.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Object lock = new Object();
    private Object root;
    private long lastPushTime;
    private int pushCounter;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to switch on: the tree is kept in memory whether or not persistence is asked for.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    /**
     * The path may hold several keys separated by "/". An empty path is the root.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.appendKeys(null, path));
    }

    /**
     * A new key made of the zero-padded millisecond time and a counter, so keys sort in the order
     * they were made, even when several are made within one millisecond.
     */
    String nextPushKey() {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                pushCounter = 0;
            } else {
                pushCounter++;
            }
            return String.format(Locale.US, "%013d-%06d", lastPushTime, pushCounter);
        }
    }

    /**
     * Replaces the node at the path with the value (a converted tree, or null to remove it).
     * Parents are created as needed, and parents left empty are removed.
     */
    void write(List<String> path, Object value) {
        synchronized (lock) {
            root = replace(root, path, 0, value);
        }
    }

    /**
     * A copy of the node at the path, or null when there is none.
     */
    Object read(List<String> path) {
        synchronized (lock) {
            Object node = root;
            for (String key : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(key);
            }
            return copy(node);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        // Writing below a leaf turns the leaf into a map.
        Map<String, Object> map = node instanceof Map
                ? (Map<String, Object>) node : new LinkedHashMap<String, Object>();
        String key = path.get(index);
        Object child = replace(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            result.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }
}
