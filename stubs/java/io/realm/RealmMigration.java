// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. Nothing is kept on disk, so no migration is ever run.
package io.realm;

/**
 * Upgrades stored data from one schema version to another.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
