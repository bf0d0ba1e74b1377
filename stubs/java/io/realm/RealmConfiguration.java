// Stand-in for Realm's RealmConfiguration class (in-memory, only the members the app calls).
package io.realm;

/**
 * Only the name matters here: it picks the in-memory store shared by the process. Schema version
 * and migration do not apply to a store that lives only as long as the process.
 */
public class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
