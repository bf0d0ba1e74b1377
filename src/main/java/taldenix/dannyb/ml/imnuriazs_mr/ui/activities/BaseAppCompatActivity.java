package taldenix.dannyb.ml.imnuriazs_mr.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.ui.partials.DialogProgress;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.ActivityBeautifier;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.RealmPopulater;
import taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces.DatabasePopulationListener;

import java.util.Locale;

/**
 * This class is a simple class that all the Activities that uses AppCompatActivity should extend.
 * It deals with basic things, like color styling or basic lifecycle handling that each activity
 * that uses AppCompatActivity suffers.
 */
public class BaseAppCompatActivity extends AppCompatActivity
{
    /**
     * This method is invoked when the actual activity is created.
     * @param savedInstanceState Saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityBeautifier.from(this).applyProperTheme();
        // Window features must be requested before any content is added. Subclasses call
        // super.onCreate before their setContentView, which keeps that order.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This runs before subclasses inflate their layouts, so their strings resolve in the
        // chosen language.
        setAppLanguage();
    }

    DialogProgress progress;
    /**
     * This method is invoked in order to populate realm database using the RealmPopulater
     * and provide to the Activity a Listener to receive the result of the operation when it
     * succeed or when it fails.
     * @param context Context of the actual Activity, for show Progress dialog or
     *                move to Home.java if it was successful.
     */
    protected void populateDatabase(final Context context)
    {
        // The dialog is kept in a field so onPause can dismiss it if the activity finishes while
        // population is still running.
        progress = (DialogProgress) DialogProgress.with(this)
                        .setDialogTitle(R.string.dialog_progress_generating_database);
        progress.show();
        RealmPopulater.with(context, new DatabasePopulationListener() {
            @Override
            public void onPopulationFinished(boolean successfully) {
                if(!successfully) { //If population not successful
                    if (progress.isShowing()) { //and the dialog is still showing
                        progress.dismiss(); //Dismiss dialog
                    }
                } else { //Otherwise
                    // On success the flag is stored before a fresh Home is started and this
                    // activity finished. The new Home then builds its drawer from the populated
                    // data and does not populate again.
                    MyApplication.getPrefsController().setDatabasePopulated(true); //Set database populated
                    Intent i = new Intent(context, Home.class); //Create intent to change activity
                    context.startActivity(i); //Start activity
                    ((BaseAppCompatActivity)context).finish(); //Finish this activity
                }
            }
        })
        .refreshRealmData();
    }

    /**
     * This method is invoked as part of the activity's lifecycle. The dialog will be dismissed
     * if it is defined and showed.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if(isFinishing()) {
            // The dialog is dismissed so it does not outlive its activity window. progress is null
            // if populateDatabase was never called.
            if (progress != null) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        }
    }

    protected void setAppLanguage() {
        // Only the part before the first underscore is used as the language, e.g. an alias "xx_YY"
        // yields "xx", so any region suffix is dropped.
        String languageToLoad  = MyApplication.getPrefsController().getAppLanguage().getAlias().split("_")[0];
        Locale locale = new Locale(languageToLoad);
        // This also sets the JVM default, so Locale-dependent formatting follows the app language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }
}
