/*
 * Callback reporting, through one flag, whether an image download completed.
 */
package taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces;

public interface OnImageListener {

    void onImageDownloaded(boolean downloadCompleted);
}
