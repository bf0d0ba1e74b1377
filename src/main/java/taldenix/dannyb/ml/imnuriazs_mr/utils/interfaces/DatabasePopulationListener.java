/*
 * Callback told, through one flag, whether filling the database succeeded.
 */
package taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces;

public interface DatabasePopulationListener {

    void onPopulationFinished(boolean successful);
}
