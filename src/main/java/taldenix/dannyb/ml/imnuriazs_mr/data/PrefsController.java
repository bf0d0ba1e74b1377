/*
 * Wraps the default SharedPreferences in one shared instance and offers a typed getter and setter
 * for each stored setting: app and hymn language, the database-populated flag, night mode, theme,
 * launch counter and hymn font size. Each getter supplies a default when its key is absent. Each
 * setter takes a fresh editor and commits one key synchronously, so the value is on disk when the
 * call returns.
 */
package taldenix.dannyb.ml.imnuriazs_mr.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Language;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Theme;

public class PrefsController {
    public static final String KEY_DATABASE_POPULATED = "database_populated";
    public static final String KEY_NIGHT_MODE = "night_mode";
    public static final String KEY_CURRENT_THEME = "current_theme";
    public static final String KEY_TIMES_STARTED = "times_started";
    public static final String KEY_HYMN_FONT_SIZE = "hymn_font_size";

    private static final String KEY_APP_LANGUAGE = "app_language";
    public static final String KEY_HYMNS_LANGUAGE = "hymns_language";
    private final SharedPreferences sharedPreferences;
    private static PrefsController instance;

    /**
     * Only the first call uses its argument. Later calls return the existing instance whatever
     * application is passed.
     */
    public static PrefsController with(Application application) {
        if (instance == null) {
            instance = new PrefsController(application);
        }

        return instance;
    }

    /**
     * Any instance built here reads the same default preferences file as the shared one.
     */
    public PrefsController(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Writes go through the static instance and not this, so with() must have run first. App
     * language and font size are left as they are.
     */
    public void setDefaultPreferences() {
        Language.setHymnsLanguageRo();
        instance.setDatabasePopulated(false);
        instance.setNightMode(false);
        instance.setTheme(Theme.getDefaultThemeString());
        instance.setTimesStarted(0);
    }

    public Language getHymnsLanguage() {
        // An unset key reads as Romanian.
        return Language.getLanguage(sharedPreferences.getString(KEY_HYMNS_LANGUAGE, Language.LANGUAGE_RO));
    }

    public void setHymnsLanguage(Language hymnsLanguage) {
        getEditor().putString(KEY_HYMNS_LANGUAGE, hymnsLanguage.getAlias()).commit();
    }

    public Language getAppLanguage() {
        // An unset key reads as Romanian here too, which is the language MyApplication forces on
        // configuration changes before any language is stored.
        return Language.getLanguage(sharedPreferences.getString(KEY_APP_LANGUAGE, Language.LANGUAGE_RO));
    }

    /**
     * Only the key's presence is checked, not its value. Removing the key is what makes
     * MyApplication detect the system language again.
     */
    public boolean isLanguageSet() {
        return sharedPreferences.contains(KEY_APP_LANGUAGE);
    }

    public void setAppLanguage(Language language) {
        getEditor().putString(KEY_APP_LANGUAGE, language.getAlias()).commit();
    }

    public boolean isDatabasePopulated() {
        return sharedPreferences.getBoolean(KEY_DATABASE_POPULATED, false);
    }

    /**
     * After removal the flag reads false through the getter's default, the same as after
     * setDatabasePopulated(false).
     */
    public void removeDatabasePopulatedFlag() {
        getEditor().remove(KEY_DATABASE_POPULATED).commit();
    }

    public void setDatabasePopulated(boolean databasePopulated) {
        getEditor().putBoolean(KEY_DATABASE_POPULATED, databasePopulated).commit();
    }

    public boolean isNightModeActive() {
        return sharedPreferences.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightModeActive) {
        getEditor().putBoolean(KEY_NIGHT_MODE, nightModeActive).commit();
    }

    public Theme getCurrentTheme() {
        // An unset key falls back to the default theme string, which Theme.fromString then
        // converts.
        String theme = sharedPreferences.getString(KEY_CURRENT_THEME, Theme.getDefaultThemeString());

        return Theme.fromString(theme);
    }

    public void setTheme(Theme theme) {
        setTheme(theme.toString());
    }

    public void setTheme(String theme) {
        getEditor().putString(KEY_CURRENT_THEME, theme).commit();
    }

    public int getTimesStarted() {
        return sharedPreferences.getInt(KEY_TIMES_STARTED, 0);
    }

    public void incrementTimesStarted() {
        // Read and write are separate steps. A stored 3 becomes 4, and an unset counter becomes 1.
        setTimesStarted(getTimesStarted() + 1);
    }

    public void setTimesStarted(int times) {
        getEditor().putInt(KEY_TIMES_STARTED, times).commit();
    }

    public int getHymnFontSize() {
        // An unset size reads as 20.
        return sharedPreferences.getInt(KEY_HYMN_FONT_SIZE, 20);
    }

    public void setHymnFontSize(int size) {
        getEditor().putInt(KEY_HYMN_FONT_SIZE, size).commit();
    }

    private SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }
}
