// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. Keeps the settings of one Realm; its path (files folder plus name) is the key under
// which the stored objects are kept in memory.
package io.realm;

import java.io.File;

/**
 * Settings of one Realm, made with a Builder.
 */
public class RealmConfiguration {

    private static final String DEFAULT_NAME = "default.realm";

    private final String path;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.directory, builder.name).getAbsolutePath();
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.migration = builder.migration;
    }

    /**
     * The files folder given to Realm.init followed by the name.
     */
    String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof RealmConfiguration)) {
            return false;
        }

        RealmConfiguration other = (RealmConfiguration) obj;
        return path.equals(other.path)
                && schemaVersion == other.schemaVersion
                && deleteRealmIfMigrationNeeded == other.deleteRealmIfMigrationNeeded
                && (migration == null ? other.migration == null : migration.equals(other.migration));
    }

    @Override
    public int hashCode() {
        int result = path.hashCode();
        result = 31 * result + (int) (schemaVersion ^ (schemaVersion >>> 32));
        result = 31 * result + (deleteRealmIfMigrationNeeded ? 1 : 0);
        result = 31 * result + (migration == null ? 0 : migration.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RealmConfiguration[" + path + ", schemaVersion " + schemaVersion + "]";
    }

    /**
     * Collects the settings. Realm.init must have been called first, since the Realm lives in
     * the app's files folder.
     */
    public static class Builder {

        private final File directory;
        private String name = DEFAULT_NAME;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;
        private RealmMigration migration;

        public Builder() {
            directory = Realm.getFilesDir();
            if(directory == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String name) {
            if(name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if(schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if(migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
