/*
 * Sets up the app-wide singletons once at process start (preferences, the Realm wrapper and the
 * sound processor) and hands them out through static getters, so other classes reach them without
 * a Context. Each getter returns null until onCreate has run. On a launch with no stored app
 * language, the system language code picks the UI and hymn language setters. Later configuration
 * changes put the stored app language back onto the configuration. The Realm instance is closed in
 * onTerminate.
 */
package taldenix.dannyb.ml.imnuriazs_mr;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;

import taldenix.dannyb.ml.imnuriazs_mr.data.PrefsController;
import taldenix.dannyb.ml.imnuriazs_mr.data.RealmController;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Language;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.processors.SoundProcessor;

import java.util.Locale;

public class MyApplication extends Application {
    private static PrefsController sPrefsController;
    private static RealmController sRealmController;
    private static SoundProcessor sSoundProcessor;
    private static MyApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();

        // Replace the VM policy with an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with no detect calls enables no VM checks, so nothing is reported from here
        // on.
        StrictMode.setVmPolicy(builder.build());

        // Preferences must exist before the language check below, which reads them through the
        // static getter.
        sPrefsController = PrefsController.with(this);
        // Building the Realm controller here runs Realm.init and opens the default instance that
        // the model classes later fetch.
        sRealmController = RealmController.with(this);
        sSoundProcessor = new SoundProcessor(this);

        // Category.toStringArray reads string resources through this reference.
        mApplication = this;

        // Get the system language and set the app and hymns language if needed
        if (!getPrefsController().isLanguageSet()) {
            Locale sysLocale = getResources().getConfiguration().locale;
            // Only the language part is compared, so en_US and en_GB both give "en".
            String language = sysLocale.getLanguage();

            // English UI is paired with Romanian hymns. A code outside the four listed, such as
            // "fr", runs no setter here.
            if (language.equals("en")) {
                Language.setUiLanguageEn();
                Language.setHymnsLanguageRo();
            } else if (language.equals("ro")) {
                Language.setUiLanguageRo();
                Language.setHymnsLanguageRo();
            } else if (language.equals("it")) {
                Language.setUiLanguageIt();
                Language.setHymnsLanguageIt();
            } else if (language.equals("de")) {
                Language.setUiLanguageDe();
                Language.setHymnsLanguageDe();
            }
        }
    }

    public static PrefsController getPrefsController() {
        return sPrefsController;
    }

    public static RealmController getRealmController() {
        return sRealmController;
    }

    public static SoundProcessor getSoundProcessor() {
        return sSoundProcessor;
    }

    public static Application getApplication() {
        return mApplication;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        getRealmController().getRealm().close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Every configuration change keeps the stored app language, whatever the system locale.
        Locale locale = new Locale(getPrefsController().getAppLanguage().getAlias().split("_")[0]);
        // API 18 and above go through setLocale. Older levels write the public locale field
        // directly.
        if (Build.VERSION.SDK_INT > 17) {
            newConfig.setLocale(locale);
            Locale.setDefault(locale);
        } else {
            newConfig.locale = locale;
            Locale.setDefault(newConfig.locale);
        }

        // The superclass is called after the locale has been replaced, so it receives the forced
        // language and not the system one.
        super.onConfigurationChanged(newConfig);

        // Pushing the edited configuration into the base context's resources makes later string
        // lookups resolve in the stored language.
        getBaseContext()
                .getResources()
                .updateConfiguration(newConfig, getResources().getDisplayMetrics());
    }
}
