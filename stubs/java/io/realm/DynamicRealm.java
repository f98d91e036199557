// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. Only handed to a migration, which never runs here; it keeps its configuration.
package io.realm;

/**
 * The untyped view of a Realm that a migration works on.
 */
public class DynamicRealm {

    private final RealmConfiguration configuration;

    DynamicRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * A migration never runs here, since nothing is kept between runs, so there is no old data to
     * drop.
     */
    public void deleteAll() {
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
