/*
 * Plays a hymn's sound file through a MediaPlayer and keeps its own status code alongside it.
 * Callers set a hymn and a listener, then call init. If the file already exists in the sounds
 * folder, init prepares it synchronously and reports to the listener through onAudioLoaded;
 * otherwise it starts a SoundDownloader that is given the same listener. Play, pause and stop act
 * only from the statuses where the step applies. Destroy releases the player.
 */
package taldenix.dannyb.ml.imnuriazs_mr.utils.classes.processors;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.SoundDownloader;
import taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces.OnSoundListener;

import java.io.File;
import java.io.IOException;

public class SoundProcessor {

    /**
     * Values taken by mediaPlayerStatus.
     */
    public static int STATUS_NULL = 0;
    public static int STATUS_DEFINED = 1;
    public static int STATUS_PLAYING = 2;
    public static int STATUS_PAUSED = 3;
    public static int STATUS_STOPPED = 4;
    Hymn mHymn;
    @NonNull
    private OnSoundListener mListener;
    private Context mContext;
    private String streamUrl;
    /**
     * Starts at STATUS_NULL, so play, pause and stop do nothing until init has prepared a file.
     */
    private int mediaPlayerStatus = STATUS_NULL;
    /**
     * Position in milliseconds saved by pause; for example, a pause at 42000 makes the next play
     * seek to 42000 before starting.
     */
    private int pausedProgress;
    private MediaPlayer mediaPlayer = null;

    /**
     * The player made here gives init and destroy something to release before init replaces it.
     */
    public SoundProcessor(Context context) {
        mContext = context;
        mediaPlayer = new MediaPlayer();
    }

    public SoundProcessor withHymn(Hymn hymn) {
        mHymn = hymn;
        return this;
    }

    public SoundProcessor withListener(OnSoundListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Throws IllegalArgumentException unless withHymn and withListener were called first. In the
     * download branch the status is left unchanged.
     */
    public SoundProcessor init() {
        if (mHymn == null)
            throw new IllegalArgumentException("Hymn cannot be null");

        if (mListener == null)
            throw new IllegalArgumentException("Listener cannot be null");

        if (hasSound(mHymn)) {
            try {
                streamUrl = SoundDownloader.getPath(mHymn);
                // Each init call releases the old player and builds a fresh one, so a repeated
                // init does not reuse an already prepared player.
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(mContext, Uri.parse(streamUrl));
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Blocks until the file is ready; on IOException the status drops back to
                // STATUS_NULL and the listener receives false.
                mediaPlayer.prepare();
                mediaPlayerStatus = STATUS_DEFINED;
                // The first argument is true here, because the status was set to DEFINED just
                // above.
                mListener.onAudioLoaded(getStatus() == STATUS_DEFINED, false);
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayerStatus = STATUS_NULL;
                mListener.onAudioLoaded(false, false);
            }
        } else
            new SoundDownloader(mContext, mHymn.getNumber())
                    .setListener(mListener)
                    .execute();

        return this;
    }

    /**
     * Only meaningful after init has prepared a file.
     */
    public int getTotalTime() {
        return mediaPlayer.getDuration();
    }

    public int getStatus() {
        return mediaPlayerStatus;
    }

    public boolean isPlaying() {
        return getStatus() == STATUS_PLAYING;
    }

    public SoundProcessor pause() {
        if (mediaPlayerStatus == STATUS_PLAYING) {
            mediaPlayer.pause();
            pausedProgress = mediaPlayer.getCurrentPosition();
            mediaPlayerStatus = STATUS_PAUSED;
        }

        return this;
    }

    public SoundProcessor play() {
        if (mediaPlayerStatus == STATUS_STOPPED || mediaPlayerStatus == STATUS_DEFINED) {
            mediaPlayer.start();
        } else if (mediaPlayerStatus == STATUS_PAUSED) {
            mediaPlayer.seekTo(pausedProgress);
            mediaPlayer.start();
        } else {
            // Nothing is loaded yet, or it plays already: the status stays.
            return this;
        }

        mediaPlayerStatus = STATUS_PLAYING;

        return this;
    }

    public SoundProcessor stop() {
        if (mediaPlayerStatus == STATUS_PAUSED || mediaPlayerStatus == STATUS_PLAYING) {
            mediaPlayer.pause();
            // Rewinds to 1 ms and returns the status to DEFINED, so the next play starts through
            // the first branch without seeking.
            mediaPlayer.seekTo(1);
            mediaPlayerStatus = STATUS_DEFINED;
        }

        return this;
    }

    public void destroy() {
        mediaPlayer.release();
    }

    /**
     * Creates the sounds folder as a side effect, then checks for the file at soundsFolder plus
     * getSoundFullName(hymn).
     */
    public static boolean hasSound(Hymn hymn) {
        createDirIfNotExists(SoundDownloader.relativePath);

        String filePath = SoundDownloader.soundsFolder + SoundDownloader.getSoundFullName(hymn);
        File sound = new File(filePath);
        return sound.exists();
    }

    /**
     * Returns false only when the folder is missing and mkdirs fails, after logging the error.
     */
    private static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating mp3 folder");
                ret = false;
            }
        }
        return ret;
    }

}
