/*
 * Maps theme names to Android style resource ids through two parallel arrays in PrivateData, where
 * position i in the name array matches position i in the id array. A Theme wraps one style id:
 * fromString looks a name up to get its id, and toString looks the id back up to get its name. An
 * unknown value on either side falls back to the entry at INDEX_THEME_DEFAULT. Applying a theme
 * goes through the application's preferences controller, which first turns night mode off and then
 * stores the theme.
 */
package taldenix.dannyb.ml.imnuriazs_mr.utils.classes;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;

public class Theme {

    private static final String NIGHT_MODE_NAME = "DarkTheme";
    /**
     * Fallback index into both PrivateData arrays; position 7 is "AppTheme.LightBlue" and
     * R.style.AppTheme_LightBlue.
     */
    private static final int INDEX_THEME_DEFAULT = 7;

    /**
     * Holds a style resource id, not an index into the arrays.
     */
    private int themeId;

    private Theme(int themeId) {
        this.themeId = themeId;
    }

    int toInt() {
        return themeId;
    }

    @Override
    public String toString() {
        return convertFromIntToString(themeId);
    }

    public void applyAsTheme() {
        applyTheme(this);
    }

    private static Theme fromInt(int themeId) {
        return new Theme(themeId);
    }

    private static int find(String themeName) {
        return convertFromStringToInt(themeName);
    }

    /**
     * Linear scan where the first equal name wins; equals is called on the array element, so a
     * null or unknown name matches nothing and yields the LightBlue style id.
     */
    private static int convertFromStringToInt(String theme) {
        for (int i = 0; i < PrivateData.availableThemesAsStrings.length; i++)
            if (PrivateData.availableThemesAsStrings[i].equals(theme)) {
                return PrivateData.availableThemesAsInt[i];
            }

        return PrivateData.availableThemesAsInt[INDEX_THEME_DEFAULT];
    }

    /**
     * Reverse scan by id; an id missing from the array gives "AppTheme.LightBlue" rather than
     * failing.
     */
    private static String convertFromIntToString(int theme) {
        for (int i = 0; i < PrivateData.availableThemesAsInt.length; i++)
            if (PrivateData.availableThemesAsInt[i] == theme) {
                return PrivateData.availableThemesAsStrings[i];
            }

        return PrivateData.availableThemesAsStrings[INDEX_THEME_DEFAULT];
    }

    public static Theme fromString(String themeName) {
        return new Theme(find(themeName));
    }

    public static String getDefaultThemeString() {
        return PrivateData.availableThemesAsStrings[INDEX_THEME_DEFAULT];
    }

    /**
     * NIGHT_MODE_NAME is the first name entry, so this lookup returns the Theme wrapping
     * R.style.DarkTheme.
     */
    static Theme getNightMode() {
        return fromInt(convertFromStringToInt(NIGHT_MODE_NAME));
    }

    static Theme getCurrentActiveTheme() {
        return MyApplication.getPrefsController().getCurrentTheme();
    }

    /**
     * Night mode is switched off before the theme is stored, so applying any theme, DarkTheme
     * included, leaves the night-mode flag false.
     */
    static void applyTheme(Theme theme) {
        MyApplication.getPrefsController().setNightMode(false);
        MyApplication.getPrefsController().setTheme(theme);
    }

    static class PrivateData {

        /**
         * Must keep the same length and order as availableThemesAsInt. Inserting an entry before
         * position 7 moves the default to a different theme.
         */
        static final String[] availableThemesAsStrings = {
                NIGHT_MODE_NAME,
                "AppTheme.Transparent",
                "AppTheme.Red",
                "AppTheme.Pink",
                "AppTheme.Purple",
                "AppTheme.DeepPurple",
                "AppTheme.Indigo",
                "AppTheme.LightBlue",
                "AppTheme.Blue",
                "AppTheme.Cyan",
                "AppTheme.Teal",
                "AppTheme.Green",
                "AppTheme.LightGreen",
                "AppTheme.Lime",
                "AppTheme.Yellow",
                "AppTheme.Amber",
                "AppTheme.Orange",
                "AppTheme.DeepOrange",
                "AppTheme.Brown",
                "AppTheme.Gray",
                "AppTheme.BlueGrey"
        };

        /**
         * Entry i is the style for availableThemesAsStrings[i]; a theme added to one array needs
         * its partner at the same position in the other.
         */
        static final int[] availableThemesAsInt = {
                R.style.DarkTheme,
                R.style.AppTheme_Transparent,
                R.style.AppTheme_Red,
                R.style.AppTheme_Pink,
                R.style.AppTheme_Purple,
                R.style.AppTheme_DeepPurple,
                R.style.AppTheme_Indigo,
                R.style.AppTheme_LightBlue,
                R.style.AppTheme_Blue,
                R.style.AppTheme_Cyan,
                R.style.AppTheme_Teal,
                R.style.AppTheme_Green,
                R.style.AppTheme_LightGreen,
                R.style.AppTheme_Lime,
                R.style.AppTheme_Yellow,
                R.style.AppTheme_Amber,
                R.style.AppTheme_Orange,
                R.style.AppTheme_DeepOrange,
                R.style.AppTheme_Brown,
                R.style.AppTheme_Gray,
                R.style.AppTheme_BlueGrey
        };


    }

}
