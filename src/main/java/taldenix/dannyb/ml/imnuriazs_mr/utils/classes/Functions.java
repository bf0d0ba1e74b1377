package taldenix.dannyb.ml.imnuriazs_mr.utils.classes;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.Normalizer;
import java.util.Random;

/**
 * Class with static utility functions that are used in various parts of the application
 */
public class Functions {
    /**
     * The request idnetifier for the write storage permission
     * @see #hasWritePermission(AppCompatActivity)
     */
    public static final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Method used to convert any input stream to string
     * @param is the input stream to convert
     * @return the resulted string
     */
    public static String inputStreamToString(InputStream is){
        String s = "";
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            StringBuilder total = new StringBuilder(is.available());
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line).append('\n');
            }
            s = total.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Method user to read a file from a web url and returs its string representation
     *
     * @param link the website url
     * @return the file's content
     */
    public static String readFileFromUrl(String link){
        String s = "";
        try (InputStream is = new URL(link).openStream()) {
            s = inputStreamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Method used to determine if the device is connected to the internet
     *
     * @param context the application's context
     * @return <code>true</code> if the device is connected, <code>false</code> otherwise
     */
    public static boolean isConnectedToTheInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Method used to removed the diacritice from a string
     *
     * @param input the string in which the removal needs to be done
     * @return the formatted string, after removing the diacritice
     */
    public static String stripAccents(String input){
        return Normalizer.normalize(input, Normalizer.Form.NFD)
                .replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    /**
     * Method used in order to choose a random number between 2 values
     * @param min the minimim value
     * @param max the maximum value
     * @return the generated number
     */
    public static int generateRandomNumber(int min, int max){
        int range = max - min + 1;
        Random random = new Random();
        return random.nextInt(range) + min;
    }

    /**
     * Static method used to hide the keyboard in a dialog when the dialog is dismissed
     * @param dialog the dialog in case
     *
     * @throws IllegalArgumentException if the dialog passed doesn't have a valid Window instance
     *          associated from which the Decor View to be obtained
     */
    public static void hideKeyboardOnDismiss(MaterialDialog dialog){
        InputMethodManager imm = (InputMethodManager) dialog.getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = dialog.getWindow();
        if (window == null) {
            String message = "The Window object obtained is null";
            Log.d(dialog.getClass().getName(), message);
            throw new IllegalArgumentException(message);
        }
        imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }

    /**
     * Static method which returns <code>true</code> if the current application
     * has right to write to storage
     * @param activity the activity which calls the method
     */
    public static boolean hasWritePermission(AppCompatActivity activity){
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
