/*
 * Builds a file path and a download address from a hymn's number, fetches the file in an AsyncTask
 * and reports a Boolean to the listener. All three with-methods must be called before
 * getImageFromWeb. That method reads the hymn at once, but the activity and the listener only when
 * the task ends. getImagePath and hasImage need no instance, so callers can check for a saved
 * sheet without starting a download.
 */
package taldenix.dannyb.ml.imnuriazs_mr.utils.classes.processors;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces.OnImageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads a hymn's music sheet image into external storage, beside the downloaded sounds.
 */
public class ImageProcessor {
    private static final String relativePath = "/.taldenix/Imnuri/Sheets/";
    private static final String imagesURL = "http://www.hymnsource.example/imnuri/sheets/";

    private Activity mActivity;
    private Hymn mHymn;
    private OnImageListener mListener;

    /**
     * Each with-method only stores its value and returns this, so the calls can be chained in any
     * order.
     */
    public ImageProcessor withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public ImageProcessor withHymn(Hymn hymn) {
        mHymn = hymn;
        return this;
    }

    public ImageProcessor withListener(OnImageListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Downloads off the UI thread, then tells the listener on the UI thread whether it worked.
     */
    public void getImageFromWeb() {
        final String url = imagesURL + getImageFullName(mHymn);
        final File image = new File(getImagePath(mHymn));

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return download(url, image);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Skips the callback once the activity is finishing, so a closing screen is not
                // told the result.
                if (!mActivity.isFinishing()) {
                    mListener.onImageDownloaded(success);
                }
            }
        }.execute();
    }

    private static boolean download(String url, File image) {
        // Makes the folder tree if needed; if that fails, opening the output stream throws and the
        // download returns false.
        image.getParentFile().mkdirs();
        try (InputStream is = new URL(url).openStream();
             OutputStream os = new FileOutputStream(image)) {
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end of the stream, and only the first len bytes of each read
            // are written.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes a partly written file, so hasImage does not count a broken download as
            // present.
            image.delete();
            return false;
        }
    }

    private static String getImageFullName(Hymn hymn) {
        // Zero-pads to three digits with a locale-free format: hymn 7 gives 007.png, 123 gives
        // 123.png, and 1234 keeps all four digits.
        return String.format(Locale.ROOT, "%03d.png", hymn.getNumber());
    }

    public static String getImagePath(Hymn hymn) {
        // Uses the same name as the download, so hasImage finds what getImageFromWeb saved.
        return Environment.getExternalStorageDirectory() + relativePath + getImageFullName(hymn);
    }

    public static boolean hasImage(Hymn hymn) {
        return new File(getImagePath(hymn)).exists();
    }
}
