/*
 * Callback handed the hymns matching a drawer selection, as Realm query results.
 */
package taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;

import io.realm.RealmResults;

public interface OnDrawerItemSelectedListener {

    void onItemSelected(RealmResults<Hymn> hymns);
}
