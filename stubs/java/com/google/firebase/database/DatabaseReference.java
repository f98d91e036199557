// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves and which talks to a remote server. Writes go to the in-memory tree kept by
// FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A location in the database, given as the list of keys from the root.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The path may hold several keys separated by "/".
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, appendKeys(path, pathString));
    }

    /**
     * A child under a new unique key. Keys sort in the order they were made.
     */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /**
     * Replaces this node with the value: a String, Boolean or Number is a leaf, a List becomes
     * children "0", "1", ..., a Map becomes its entries, and any other object becomes its public
     * fields under their field names. Nulls are left out, and an empty list, map or object stores
     * nothing, so null or an empty value removes the node. The write is applied at once; the
     * returned task succeeds later, on the main thread.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, toTree(value));
        return Tasks.call(TaskExecutors.MAIN_THREAD, new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        });
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /**
     * For tests; the app never reads the database. Not part of the real client, whose reads go
     * through listeners. Returns a copy of this node's current value: a
     * {@code Map<String, Object>} of children, a String, Boolean, Long or Double leaf, or null when
     * nothing is stored here.
     */
    public Object getValue() {
        return database.read(path);
    }

    static List<String> appendKeys(List<String> parent, String pathString) {
        List<String> result = parent == null ? new ArrayList<String>() : new ArrayList<>(parent);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return result;
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Arrays cannot be stored, use a List");
        }
        Map<String, Object> children = new LinkedHashMap<>();
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(children, String.valueOf(i), list.get(i));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(children, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            for (Field field : value.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                try {
                    putChild(children, field.getName(), field.get(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(Map<String, Object> children, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            children.put(key, child);
        }
    }
}
