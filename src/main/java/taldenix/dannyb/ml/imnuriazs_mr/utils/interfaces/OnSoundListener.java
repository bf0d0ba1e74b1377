package taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces;

public interface OnSoundListener {

    /**
     * success says whether the sound loaded or downloaded; comesFromDownload marks the end of a
     * download, after which the stored file is still to be loaded.
     */
    void onAudioLoaded(boolean success, boolean comesFromDownload);
}
