package taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces;

public interface OnSoundListener {

    /**
     * canPlay says whether audio can start; isRetry marks a repeated load.
     */
    void onAudioLoaded(boolean canPlay, boolean isRetry);
}
