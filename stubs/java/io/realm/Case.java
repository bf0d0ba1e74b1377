// Stand-in for Realm's Case enum (in-memory, only the members the app calls).
package io.realm;

public enum Case {
    INSENSITIVE
}
