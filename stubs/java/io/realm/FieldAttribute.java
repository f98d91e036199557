// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. Only used by schema changes in a migration, which never runs here.
package io.realm;

/**
 * Attributes of a field added through RealmObjectSchema.
 */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY
}
