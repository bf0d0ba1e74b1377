/*
 * Callback that receives the one Hymn chosen when a selection happens.
 */
package taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;

public interface OnHymnSelectedListener {

    void onSelected(Hymn hymn);
}
