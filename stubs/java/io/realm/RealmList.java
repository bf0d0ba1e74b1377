// Stand-in for Realm's RealmList class (in-memory, only the members the app calls).
package io.realm;

import java.util.ArrayList;

/**
 * A list of stored objects. One that a stored object holds is managed and can be queried; one
 * made by the app is not, until it is stored.
 */
public class RealmList<E extends RealmObject> extends ArrayList<E> {
    private final Realm.Store store;
    private final Class<E> clazz;

    public RealmList() {
        this(null, null);
    }

    RealmList(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> where() {
        if (store == null) {
            throw new IllegalStateException("This method is only available in managed mode.");
        }
        return new RealmQuery<E>(store, clazz, this);
    }
}
