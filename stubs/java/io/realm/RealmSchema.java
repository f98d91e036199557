// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. The in-memory store takes its layout from the model classes, so this schema keeps
// nothing: it lists no classes and every change is ignored.
package io.realm;

import java.util.HashSet;
import java.util.Set;

/**
 * The stored classes of a Realm, as seen by a migration.
 */
public class RealmSchema {

    RealmSchema() {
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema(className);
    }

    public boolean contains(String className) {
        return false;
    }

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(className);
    }

    public Set<RealmObjectSchema> getAll() {
        return new HashSet<RealmObjectSchema>();
    }
}
