// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. Keeps the class, the equality conditions and a sort field; finding scans the stored
// objects of that class in insertion order, then sorts them if asked.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A query on one model class. Conditions added with equalTo must all hold.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> modelClass;
    private final List<String> fieldNames = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private String sortField;

    RealmQuery(Realm realm, Class<E> modelClass) {
        this.realm = realm;
        this.modelClass = modelClass;
    }

    /**
     * A null value matches objects whose field is null.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    /**
     * The first matching object in insertion order, or null when none matches.
     */
    public E findFirst() {
        realm.checkUsable();
        List<E> found = realm.getStore().find(modelClass, fieldNames, values, true);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Orders the results of findAll by the field's value, ascending.
     */
    public RealmQuery<E> sort(String fieldName) {
        realm.checkUsable();
        RealmStore.checkQueryField(modelClass, fieldName, null);
        sortField = fieldName;
        return this;
    }

    /**
     * Every matching object in insertion order, or in the sort field's order; never null.
     */
    public RealmResults<E> findAll() {
        realm.checkUsable();
        List<E> found = realm.getStore().find(modelClass, fieldNames, values, false);
        if (sortField != null) {
            Collections.sort(found, RealmStore.byField(modelClass, sortField));
        }
        return new RealmResults<E>(realm, found);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        realm.checkUsable();
        RealmStore.checkQueryField(modelClass, fieldName, value);
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }
}
