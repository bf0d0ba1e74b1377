/*
 * Downloads the mp3 of each hymn given to the constructor into a hidden folder on external
 * storage, then reports the outcome. In the background, doInBackground checks connectivity, opens
 * a Realm, and looks up each hymn with Hymn.searchSingle. For each hymn, downloadSound streams the
 * remote file to a name built from the hymn's zero-padded number. It then posts a progress
 * runnable to the UI thread and closes the Realm after the loop. onPostExecute shows a toast and
 * passes the downloaded flag to the optional listener.
 */
package taldenix.dannyb.ml.imnuriazs_mr.utils.classes;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.BaseAppCompatActivity;
import taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces.OnSoundListener;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class SoundDownloader extends AsyncTask<Void, Integer, Void> {

    // Public fields
    public static final String relativePath = "/.taldenix/Imnuri/Music/";
    /**
     * Built once when the class loads, from the external storage root plus relativePath.
     */
    public static final String soundsFolder = Environment.getExternalStorageDirectory().toString() + relativePath;
    public static final String extension = ".mp3";

    // Private fields
    private static String soundsURL = "http://cdn.audiohost.example/mp3/ro/";
    private OnSoundListener mListener;
    private MaterialDialog dialog;
    private Integer[] withMp3;
    private Context mContext;
    /**
     * Overwritten on every hymn, so it holds the outcome of the last successful assignment; when a
     * download throws, the previous hymn's value is kept.
     */
    private boolean downloaded;

    public SoundDownloader(Context context, Integer... withMp3){
        mContext = context;
        this.withMp3 = withMp3;
    }

    public SoundDownloader setListener(OnSoundListener listener){
        mListener = listener;
        return this;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... aVoid) {
        if (Functions.isConnectedToTheInternet(mContext)) {
            // Retrieve the database
            final Realm realm = Realm.getDefaultInstance();
            for (int i = 0; i < withMp3.length; i++) {
                // Search through the database
                Hymn hymn = Hymn.searchSingle(withMp3[i], realm);

                try {
                    // A null result, meaning the folder could not be created, counts as not
                    // downloaded; any exception is logged and the loop moves on to the next hymn.
                    downloaded = downloadSound(hymn) != null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Define the current runnable callback
                final int finalI = i;
                // The runnable only reaches the UI thread when the context is a
                // BaseAppCompatActivity; otherwise no progress call is made for that hymn.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        onProgressUpdate(finalI);
                    }
                };

                // Call the progress update in UI Thread
                if (mContext instanceof BaseAppCompatActivity) {
                    ((BaseAppCompatActivity) mContext).runOnUiThread(r);
                }
            }
            // Close the realm
            realm.close();
        } else {
            ((BaseAppCompatActivity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, mContext.getString(R.string.no_internet_error), Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The "Finished!" toast depends only on the final value of downloaded, while the listener
        // is told the same flag plus true.
        if (downloaded) {
            Toast.makeText(mContext, "Finished!", Toast.LENGTH_LONG).show();
        }
        if (mListener != null) {
            mListener.onAudioLoaded(downloaded, true);
        }
    }

    /**
     * Methdo used to return the absolute path for the sound of an hymn
     * @param h the hymn in discussion
     * @return the path string in which a possible sound would be saved
     */
    public static String getPath(Hymn h){
        // Gives the same location downloadSound writes to, for example soundsFolder followed by
        // "042.mp3" for hymn 42.
        return soundsFolder + getSoundFullName(h);
    }

    /**
     * Returns null without touching the network when the folder is missing and cannot be made.
     * Otherwise it copies the connection's stream into the file in 4096-byte chunks. On an
     * IOException it deletes the partial file and rethrows it to the caller.
     */
    private File downloadSound(Hymn hymn) throws IOException {
        if (createDirIfNotExists(relativePath)) {
            final String url = soundsURL + getSoundFullName(hymn);
            URLConnection conn = new URL(url).openConnection();
            final String outputFile = soundsFolder + getSoundFullName(hymn);
            try (InputStream is = conn.getInputStream();
                 OutputStream os = new FileOutputStream(new File(outputFile))) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // A download cut short leaves no file behind to be taken for the sound.
                new File(outputFile).delete();
                throw e;
            }
            return new File(outputFile);
        } else {
            return null;
        }
    }

    /**
     * Pads the number to three digits: 7 becomes "007.mp3", 42 becomes "042.mp3", and 123 stays
     * "123.mp3". Numbers of 1000 or more keep all their digits.
     */
    public static String getSoundFullName(Hymn hymn) {
        int number = hymn.getNumber();
        String soundFullName;
        if (number < 10) {
            soundFullName = "00" + number;
        } else if (number >= 10 && number < 100) {
            soundFullName = "0" + number;
        } else {
            soundFullName = String.valueOf(number);
        }
        return soundFullName + extension;
    }

    /**
     * Resolves the path under the external storage root and returns true when the folder already
     * exists or mkdirs creates it.
     */
    private static boolean createDirIfNotExists(String path) {
        boolean ret = true;
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                ret = false;
            }
        }
        return ret;
    }
}
