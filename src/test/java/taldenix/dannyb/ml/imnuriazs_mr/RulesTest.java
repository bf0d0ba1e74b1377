/*
 * Checks data and preference rules with no screen work beyond a first start. It covers how the
 * bundled hymn file is read offline, how searches behave at their edges, which preferences
 * setDefaultPreferences resets, and how unknown theme and language names resolve.
 */
package taldenix.dannyb.ml.imnuriazs_mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import taldenix.dannyb.ml.imnuriazs_mr.data.PrefsController;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Category;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Language;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.Theme;

public class RulesTest extends AppTest {
    @Test
    public void bundledFileIsReadWithItsOptionalFieldsAndSearchesEdgeCases() throws Exception {
        // Offline, firstStart fills the database from the bundled file, and the asserts below name
        // that file's hymns.
        setConnected(false);
        firstStart();
        assertEquals("Sol major", Hymn.searchSingle(1).getKey());
        // Hymn 3 has no key in the bundled file, so the optional field reads back empty rather
        // than null.
        assertEquals("", Hymn.searchSingle(3).getKey());
        assertEquals("1. Inaltam cantare Domnului", Hymn.searchSingle(1).getSearchable());
        Hymn first = Hymn.searchSingle(1);
        assertEquals(3, first.strophes(MyApplication.getRealmController().getRealm()).size());
        assertEquals(first.getStrophes(), first.strophes(MyApplication.getRealmController().getRealm()));
        // An empty query matches all 10 bundled hymns. Number 11 is past the last, so the list
        // search finds nothing and the single search gives null.
        assertEquals(10, Hymn.search("").size());
        assertEquals(0, Hymn.search(11).size());
        assertNull(Hymn.searchSingle(11));
        assertNull(Category.find("Nu există"));
        assertEquals(4, Category.toStringArray(Category.all()).length);
    }

    @Test
    public void defaultPreferencesResetAllButAppLanguageAndFontSize() {
        PrefsController prefs = MyApplication.getPrefsController();
        Language.setUiLanguageDe();
        Language.setHymnsLanguageIt();
        prefs.setHymnFontSize(30);
        prefs.setNightMode(true);
        prefs.setTheme("AppTheme.Red");
        prefs.setDatabasePopulated(true);
        prefs.incrementTimesStarted();

        // The reset sets the hymns language back to ro_RO and clears the flags and the start
        // counter. The UI language and font size set above survive it.
        prefs.setDefaultPreferences();
        assertEquals("ro_RO", prefs.getHymnsLanguage().getAlias());
        assertEquals("de_DE", prefs.getAppLanguage().getAlias());
        assertEquals(30, prefs.getHymnFontSize());
        assertFalse(prefs.isNightModeActive());
        assertFalse(prefs.isDatabasePopulated());
        assertEquals(Theme.getDefaultThemeString(), prefs.getCurrentTheme().toString());
        assertEquals(0, prefs.getTimesStarted());
    }

    @Test
    public void unknownThemeNameFallsBackToTheDefault() {
        // An unknown theme name gives the default, while a known one is kept. An unsupported
        // language alias gives null rather than a fallback.
        assertEquals("AppTheme.LightBlue", Theme.fromString("AppTheme.Nope").toString());
        assertEquals("DarkTheme", Theme.fromString("DarkTheme").toString());
        assertNull(Language.getLanguage("fr_FR"));
    }
}
