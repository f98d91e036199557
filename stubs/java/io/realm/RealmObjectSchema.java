// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. Keeps only the class name; field changes are ignored because the in-memory store
// takes its fields from the model classes.
package io.realm;

import java.util.HashSet;
import java.util.Set;

/**
 * One stored class, as seen by a migration. The changing methods return this so they can be
 * chained.
 */
public class RealmObjectSchema {

    private final String className;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public boolean hasField(String fieldName) {
        return false;
    }

    public Set<String> getFieldNames() {
        return new HashSet<String>();
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        return this;
    }
}
