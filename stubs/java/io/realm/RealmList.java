// Stand-in for Realm's RealmList class (in-memory, only the members the app calls).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
