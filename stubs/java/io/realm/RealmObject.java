// Stand-in for Realm's RealmObject class (in-memory, only the members the app calls).
package io.realm;

/**
 * Base class of the stored models. Their fields are declared in the model class itself.
 */
public abstract class RealmObject {
}
