// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. This class is the stand-in's own storage, not part of the library's API: for one
// Realm path it keeps a table per model class (the stored objects in insertion order, plus an index
// on the primary key), the write lock, and the undo record of the open write transaction.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The objects stored in one Realm, shared by every thread. Stored objects are copies made by
 * reflection from the models' fields; an upsert writes into the stored object with the same key,
 * so it keeps its place and links to it stay valid. All access holds the lock: a write transaction
 * holds it from begin to commit or rollback, a query only while it scans.
 */
final class RealmStore {

    private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<Class<?>, Model>();

    private final String path;
    private final ReentrantLock lock = new ReentrantLock();
    private final AtomicInteger openHandles = new AtomicInteger();

    /**
     * Guarded by lock.
     */
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    /**
     * The undo record of the open write transaction, or null. Guarded by lock.
     */
    private Journal journal;

    RealmStore(String path) {
        this.path = path;
    }

    void opened() {
        openHandles.incrementAndGet();
    }

    void closed() {
        openHandles.decrementAndGet();
    }

    boolean isOpen() {
        return openHandles.get() > 0;
    }

    void begin() {
        if(lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("A write transaction is already open on this thread in " + path);
        }
        lock.lock();
        journal = new Journal();
    }

    void commit() {
        checkWriter();
        journal = null;
        lock.unlock();
    }

    void rollback() {
        checkWriter();
        try {
            journal.undo();
        } finally {
            journal = null;
            lock.unlock();
        }
    }

    /**
     * The stored objects of the class whose fields equal the values, in insertion order.
     */
    <E extends RealmObject> List<E> find(Class<E> modelClass, List<String> fieldNames, List<Object> values, boolean firstOnly) {
        Model model = model(modelClass);
        List<E> found = new ArrayList<E>();

        // Unlike the Realm library, where reads never wait for a writer, a query on another thread
        // blocks here until an open write transaction commits or rolls back, because every scan
        // takes the same lock.
        lock.lock();
        try {
            Table table = tables.get(modelClass);
            if(table == null) {
                return found;
            }

            if(fieldNames.size() == 1 && model.key != null && model.key.getName().equals(fieldNames.get(0))) {
                RealmObject row = table.byKey.get(keyValue(values.get(0)));
                if(row != null) {
                    found.add(modelClass.cast(row));
                }
                return found;
            }

            Field[] fields = new Field[fieldNames.size()];
            for(int i = 0; i < fields.length; i++) {
                fields[i] = model.field(fieldNames.get(i));
            }
            for(RealmObject row : table.rows) {
                boolean matches = true;
                for(int i = 0; i < fields.length && matches; i++) {
                    matches = valuesEqual(read(fields[i], row), values.get(i));
                }
                if(matches) {
                    found.add(modelClass.cast(row));
                    if(firstOnly) {
                        break;
                    }
                }
            }
            return found;
        } finally {
            lock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> E upsert(E object) {
        checkWriter();
        requireKey(object.getClass());
        return (E) copyIn(object, new IdentityHashMap<RealmObject, RealmObject>());
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> upsertAll(Iterable<E> objects) {
        checkWriter();
        Map<RealmObject, RealmObject> copied = new IdentityHashMap<RealmObject, RealmObject>();
        List<E> stored = new ArrayList<E>();
        for(E object : objects) {
            if(object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            requireKey(object.getClass());
            stored.add((E) copyIn(object, copied));
        }
        return stored;
    }

    /**
     * Removes one stored object, which must still be stored.
     */
    void delete(RealmObject row) {
        checkWriter();
        Table table = tables.get(row.getClass());
        if(table == null || !table.contains(row)) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        deleteAll(Collections.singletonList(row));
    }

    /**
     * Removes the stored objects among the rows; others are skipped.
     */
    void deleteAll(Collection<? extends RealmObject> rows) {
        checkWriter();
        Map<Class<?>, Set<RealmObject>> byClass = new HashMap<Class<?>, Set<RealmObject>>();
        for(RealmObject row : rows) {
            Set<RealmObject> victims = byClass.get(row.getClass());
            if(victims == null) {
                victims = identitySet();
                byClass.put(row.getClass(), victims);
            }
            victims.add(row);
        }

        Set<RealmObject> gone = identitySet();
        for(Map.Entry<Class<?>, Set<RealmObject>> entry : byClass.entrySet()) {
            Table table = tables.get(entry.getKey());
            if(table != null) {
                journal.saveTable(table);
                // A removed object keeps its fields and its realmStore reference, so code can
                // still read it afterwards. The real library marks a deleted object invalid, and
                // any access to it throws IllegalStateException.
                table.removeAll(entry.getValue(), gone);
            }
        }
        unlink(gone);
    }

    /**
     * Removes every stored object of the class.
     */
    void clear(Class<? extends RealmObject> modelClass) {
        checkWriter();
        model(modelClass);
        Table table = tables.get(modelClass);
        if(table == null || table.rows.isEmpty()) {
            return;
        }

        journal.saveTable(table);
        Set<RealmObject> gone = identitySet();
        gone.addAll(table.rows);
        table.rows.clear();
        table.byKey.clear();
        unlink(gone);
    }

    /**
     * Orders stored objects by a field's value, with nulls first.
     */
    @SuppressWarnings("unchecked")
    static Comparator<RealmObject> byField(Class<? extends RealmObject> modelClass, String fieldName) {
        final Field field = model(modelClass).field(fieldName);
        return (a, b) -> {
            Comparable<Object> x = (Comparable<Object>) read(field, a);
            Object y = read(field, b);
            return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
        };
    }

    /**
     * Checks a query condition as the real library does: the field must exist and the value must
     * suit its type.
     */
    static void checkQueryField(Class<? extends RealmObject> modelClass, String fieldName, Object value) {
        Field field = model(modelClass).field(fieldName);
        if(value == null) {
            return;
        }

        Class<?> type = boxed(field.getType());
        if(!type.isInstance(value) && !(isIntegral(type) && isIntegral(value.getClass()))) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of " + modelClass.getSimpleName()
                    + " is " + field.getType().getSimpleName() + ", not " + value.getClass().getSimpleName());
        }
    }

    /**
     * Stores a copy of the object, or writes it into the stored object with the same primary key,
     * and does the same for the objects it links to. Returns the stored object.
     */
    private RealmObject copyIn(RealmObject source, Map<RealmObject, RealmObject> copied) {
        Table table = table(source.getClass());
        if(source.realmStore == this && table.contains(source)) {
            return source;
        }

        RealmObject target = copied.get(source);
        if(target != null) {
            return target;
        }

        Model model = table.model;
        if(model.key != null) {
            target = table.byKey.get(keyValue(read(model.key, source)));
        }
        if(target == null) {
            // The stored copy is a plain instance of the model class. Its setters therefore change
            // stored data without the write-transaction check, and without an undo entry, and any
            // thread can use it. The real library's managed objects throw IllegalStateException in
            // both cases: when changed outside a transaction and when touched from another thread.
            target = model.newInstance();
            target.realmStore = this;
            journal.saveTable(table);
            write(model.key, target, model.key == null ? null : read(model.key, source));
            table.add(target);
        } else {
            journal.saveRow(target);
        }
        copied.put(source, target);

        for(Field field : model.fields) {
            write(field, target, copyValue(field, read(field, source), copied));
        }
        return target;
    }

    private Object copyValue(Field field, Object value, Map<RealmObject, RealmObject> copied) {
        if(value instanceof RealmObject) {
            return copyIn((RealmObject) value, copied);
        }
        if(value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if(value instanceof List) {
            RealmList<Object> copy = new RealmList<Object>();
            for(Object element : (List<?>) value) {
                if(element instanceof RealmObject) {
                    copy.add(copyIn((RealmObject) element, copied));
                } else if(element instanceof Date) {
                    copy.add(new Date(((Date) element).getTime()));
                } else {
                    copy.add(element);
                }
            }
            return copy;
        }
        if(value == null && field.getType().isAssignableFrom(RealmList.class)) {
            // A stored list field is never null.
            return new RealmList<Object>();
        }
        return value;
    }

    /**
     * Clears links from stored objects to the removed ones. Lists are replaced rather than changed,
     * so a list handed out earlier stays as it was.
     */
    private void unlink(Set<RealmObject> gone) {
        if(gone.isEmpty()) {
            return;
        }

        for(Table table : tables.values()) {
            for(Field field : table.model.links) {
                for(RealmObject row : table.rows) {
                    Object value = read(field, row);
                    if(value instanceof RealmObject && gone.contains(value)) {
                        journal.saveRow(row);
                        write(field, row, null);
                    } else if(value instanceof List && containsAny((List<?>) value, gone)) {
                        RealmList<Object> kept = new RealmList<Object>();
                        for(Object element : (List<?>) value) {
                            if(!gone.contains(element)) {
                                kept.add(element);
                            }
                        }
                        journal.saveRow(row);
                        write(field, row, kept);
                    }
                }
            }
        }
    }

    private Table table(Class<?> modelClass) {
        Table table = tables.get(modelClass);
        if(table == null) {
            table = new Table(model(modelClass));
            tables.put(modelClass, table);
        }
        return table;
    }

    private void checkWriter() {
        if(journal == null || !lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static void requireKey(Class<?> modelClass) {
        if(model(modelClass).key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + modelClass);
        }
    }

    private static Model model(Class<?> modelClass) {
        Model model = MODELS.get(modelClass);
        if(model == null) {
            model = new Model(modelClass);
            MODELS.put(modelClass, model);
        }
        return model;
    }

    private static boolean containsAny(List<?> list, Set<RealmObject> objects) {
        for(Object element : list) {
            if(objects.contains(element)) {
                return true;
            }
        }
        return false;
    }

    private static Set<RealmObject> identitySet() {
        return Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
    }

    /**
     * Whole numbers compare by value whatever their boxed type; anything else by equals.
     */
    private static boolean valuesEqual(Object stored, Object wanted) {
        if(stored == null || wanted == null) {
            return stored == wanted;
        }
        if(isIntegral(stored.getClass()) && isIntegral(wanted.getClass())) {
            return ((Number) stored).longValue() == ((Number) wanted).longValue();
        }
        return stored.equals(wanted);
    }

    /**
     * The primary key index holds whole numbers as Long.
     */
    private static Object keyValue(Object value) {
        if(value != null && isIntegral(value.getClass())) {
            return ((Number) value).longValue();
        }
        return value;
    }

    private static boolean isIntegral(Class<?> type) {
        return type == Long.class || type == Integer.class || type == Short.class || type == Byte.class;
    }

    private static Class<?> boxed(Class<?> type) {
        if(!type.isPrimitive()) {
            return type;
        }
        if(type == long.class) {
            return Long.class;
        }
        if(type == int.class) {
            return Integer.class;
        }
        if(type == short.class) {
            return Short.class;
        }
        if(type == byte.class) {
            return Byte.class;
        }
        if(type == double.class) {
            return Double.class;
        }
        if(type == float.class) {
            return Float.class;
        }
        if(type == boolean.class) {
            return Boolean.class;
        }
        return Character.class;
    }

    private static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch(IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object target, Object value) {
        if(field == null) {
            return;
        }
        try {
            field.set(target, value);
        } catch(IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored fields of a model class, found by reflection: every non-static, non-transient
     * field declared below RealmObject.
     */
    private static final class Model {

        final Class<?> modelClass;
        final Constructor<?> constructor;
        final Field[] fields;
        final Field[] links;
        final Field key;
        final Map<String, Field> byName = new HashMap<String, Field>();

        Model(Class<?> modelClass) {
            if(!RealmObject.class.isAssignableFrom(modelClass) || modelClass == RealmObject.class) {
                throw new IllegalArgumentException(modelClass + " is not part of the schema for this Realm");
            }
            this.modelClass = modelClass;

            try {
                constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch(NoSuchMethodException e) {
                throw new IllegalArgumentException(modelClass + " needs a no-argument constructor", e);
            }

            List<Field> all = new ArrayList<Field>();
            List<Field> linkFields = new ArrayList<Field>();
            Field keyField = null;
            for(Class<?> c = modelClass; c != RealmObject.class; c = c.getSuperclass()) {
                for(Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only static, transient and synthetic fields are skipped. A field marked with
                    // Realm's @Ignore annotation, which the real library leaves out, is still
                    // stored, copied and queryable here.
                    if(Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    all.add(field);
                    byName.put(field.getName(), field);
                    if(RealmObject.class.isAssignableFrom(field.getType()) || List.class.isAssignableFrom(field.getType())) {
                        linkFields.add(field);
                    }
                    if(field.isAnnotationPresent(PrimaryKey.class)) {
                        keyField = field;
                    }
                }
            }
            fields = all.toArray(new Field[all.size()]);
            links = linkFields.toArray(new Field[linkFields.size()]);
            key = keyField;
        }

        Field field(String name) {
            Field field = byName.get(name);
            if(field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                        + modelClass.getSimpleName() + "'.");
            }
            return field;
        }

        RealmObject newInstance() {
            try {
                return (RealmObject) constructor.newInstance();
            } catch(Exception e) {
                throw new IllegalStateException("Could not create " + modelClass, e);
            }
        }

        Object[] readAll(RealmObject row) {
            Object[] values = new Object[fields.length];
            for(int i = 0; i < fields.length; i++) {
                values[i] = read(fields[i], row);
            }
            return values;
        }

        void writeAll(RealmObject row, Object[] values) {
            for(int i = 0; i < fields.length; i++) {
                write(fields[i], row, values[i]);
            }
        }
    }

    /**
     * The stored objects of one class in insertion order, with an index on the primary key.
     */
    private static final class Table {

        final Model model;
        final List<RealmObject> rows = new ArrayList<RealmObject>();
        final Map<Object, RealmObject> byKey = new HashMap<Object, RealmObject>();

        Table(Model model) {
            this.model = model;
        }

        void add(RealmObject row) {
            rows.add(row);
            if(model.key != null) {
                byKey.put(keyValue(read(model.key, row)), row);
            }
        }

        boolean contains(RealmObject row) {
            if(model.key != null) {
                return byKey.get(keyValue(read(model.key, row))) == row;
            }
            for(RealmObject stored : rows) {
                if(stored == row) {
                    return true;
                }
            }
            return false;
        }

        void removeAll(Set<RealmObject> victims, Set<RealmObject> removed) {
            for(Iterator<RealmObject> it = rows.iterator(); it.hasNext(); ) {
                RealmObject row = it.next();
                if(victims.contains(row)) {
                    it.remove();
                    removed.add(row);
                    if(model.key != null) {
                        byKey.remove(keyValue(read(model.key, row)));
                    }
                }
            }
        }

        void reset(List<RealmObject> savedRows) {
            rows.clear();
            byKey.clear();
            for(RealmObject row : savedRows) {
                add(row);
            }
        }
    }

    /**
     * What a write transaction changed, saved before the first change, so a rollback can put it
     * back: the row lists of the tables it touched and the field values of the objects it changed.
     */
    private static final class Journal {

        private final Map<Table, List<RealmObject>> savedTables = new IdentityHashMap<Table, List<RealmObject>>();
        private final Map<RealmObject, Object[]> savedRows = new IdentityHashMap<RealmObject, Object[]>();

        void saveTable(Table table) {
            if(!savedTables.containsKey(table)) {
                savedTables.put(table, new ArrayList<RealmObject>(table.rows));
            }
        }

        void saveRow(RealmObject row) {
            if(!savedRows.containsKey(row)) {
                savedRows.put(row, model(row.getClass()).readAll(row));
            }
        }

        void undo() {
            for(Map.Entry<RealmObject, Object[]> entry : savedRows.entrySet()) {
                model(entry.getKey().getClass()).writeAll(entry.getKey(), entry.getValue());
            }
            for(Map.Entry<Table, List<RealmObject>> entry : savedTables.entrySet()) {
                entry.getKey().reset(entry.getValue());
            }
        }
    }
}
