/*
 * Drives the Settings screen, opened from the Home drawer, and checks that each choice is stored
 * in PrefsController and shows in the next Home or hymn page. Each test starts from a database
 * filled from the bundled file. It opens Settings, clicks a setting row and works the dialog that
 * appears. Then it starts the activity Settings launches next and inspects it. Hymns language
 * changes also cover the server: an online refill replaces the hymns, while an offline or failing
 * fetch leaves the ten bundled hymns in place.
 */
package taldenix.dannyb.ml.imnuriazs_mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.About;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Home;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.HymnPresenter;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Settings;

public class SettingsTest extends AppTest {
    private Home home;

    @Before
    public void start() throws Exception {
        home = fillFromBundledFile();
    }

    /**
     * Clicks the Settings drawer entry and returns the Settings activity that Home started.
     */
    private Settings openSettings() {
        clickDrawer(home, "Settings");
        return startNext(home, Settings.class);
    }

    /**
     * Resolves colorPrimary through the activity's theme, so a test can compare the theme's colour
     * with the expected colour resource.
     */
    private static int colorPrimary(Home home) {
        TypedValue value = new TypedValue();
        home.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void colourIsStoredAndThemesTheFreshHome() {
        // Night mode is switched on first because picking a colour must switch it off, as the
        // second assert checks.
        MyApplication.getPrefsController().setNightMode(true);
        Settings settings = openSettings();
        settings.findViewById(R.id.tvThemeColor).performClick();
        View colors = ShadowDialog.getLatestDialog().findViewById(R.id.colors);
        colors.findViewWithTag("AppTheme.Red").performClick();

        assertEquals("AppTheme.Red", MyApplication.getPrefsController().getCurrentTheme().toString());
        assertEquals(false, MyApplication.getPrefsController().isNightModeActive());
        // The new theme is checked on the Home that Settings starts next, not on the earlier one.
        Home themed = startNext(settings, Home.class);
        assertEquals(settings.getColor(R.color.red_500), colorPrimary(themed));
    }

    @Test
    public void nightModeGivesDarkThemeAndGreyCards() {
        Settings settings = openSettings();
        settings.findViewById(R.id.swNightMode).performClick();

        assertTrue(MyApplication.getPrefsController().isNightModeActive());
        Home dark = startNext(settings, Home.class);
        assertEquals(settings.getColor(R.color.dark_primary), colorPrimary(dark));
        // rows is called first so that getChildAt(0) below has a card to return.
        rows(dark);
        CardView card = (CardView) ((RecyclerView) dark.findViewById(R.id.rvHymns)).getChildAt(0);
        assertEquals(settings.getColor(R.color.grey_800), card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void fontSizeIsStoredAndUsedByHymnPages() {
        Settings settings = openSettings();
        settings.findViewById(R.id.tvFontSize).performClick();
        SeekBar seekBar = ShadowDialog.getLatestDialog().findViewById(R.id.sbSeekBarDialog);
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tvProgressSeekBarDialog);
        // The dialog opens on the current size, 20, and its label follows the seek bar as it
        // moves.
        assertEquals("20", progress.getText().toString());
        seekBar.setProgress(28);
        assertEquals("28", progress.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bSeekBarDialog).performClick();
        assertEquals(28, MyApplication.getPrefsController().getHymnFontSize());

        HymnPresenter presenter = openHymn(1);
        // The first strophe's text size must equal the stored 28, with a small tolerance for float
        // rounding.
        LinearLayout strophes = presenter.getFragment(1).getView().findViewById(R.id.llStrophes);
        assertEquals(28f, ((TextView) strophes.getChildAt(0)).getTextSize(), 0.01);
    }

    /**
     * Clicks the row at index in the latest MaterialDialog's list. The list is laid out first,
     * because an unmeasured RecyclerView has no child views to click.
     */
    private static void choose(int index) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        rowsOf(dialog.getRecyclerView());
        dialog.getRecyclerView().getChildAt(index).performClick();
    }

    /**
     * Measures the list and lays it out in a 1000 by 1000 box, so it creates its row views without
     * a window.
     */
    private static void rowsOf(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
    }

    @Test
    public void germanUiLanguageShowsInAFreshHome() {
        Settings settings = openSettings();
        settings.findViewById(R.id.tvUiLanguage).performClick();
        // Index 3 of the UI language list is the one whose alias is de_DE, as the next assert
        // shows.
        choose(3);

        assertEquals("de_DE", MyApplication.getPrefsController().getAppLanguage().getAlias());
        Home german = startNext(settings, Home.class);
        assertEquals("Alle Lieder", drawerNames(german).get(0));
        assertEquals("Favoriten", drawerNames(german).get(1));

        // After a configuration change, the application must keep the chosen locale, so its
        // strings still come out in German.
        Application app = RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
        assertEquals("Alle Lieder", app.getString(R.string.action_all_hymns));
    }

    @Test
    public void italianHymnsRefillFromServer() throws Exception {
        Settings settings = openSettings();
        settings.findViewById(R.id.tvHymnsLanguage).performClick();
        // Index 1 of the hymns language list is the one whose alias is it_IT.
        choose(1);

        // Settings finishes once the refill is done, so this waits for the background fetch to
        // end.
        waitFor(settings::isFinishing);
        assertEquals("it_IT", MyApplication.getPrefsController().getHymnsLanguage().getAlias());
        Home italian = startNext(settings, Home.class);
        // The server's it_IT set has 5 hymns, which replace the 10 bundled ones, and its own
        // categories appear in the drawer.
        assertEquals(5, rows(italian).size());
        assertEquals(5, Hymn.all().size());
        assertTrue(drawerNames(italian).contains("Preghiera"));
    }

    @Test
    public void hymnsLanguageOfflineKeepsTheHymns() throws Exception {
        // Offline, choosing a hymns language only shows a toast; the hymns stay and Settings stays
        // open.
        setConnected(false);
        Settings settings = openSettings();
        settings.findViewById(R.id.tvHymnsLanguage).performClick();
        choose(1);

        assertEquals(settings.getString(R.string.internet_problem), ShadowToast.getTextOfLatestToast());
        assertEquals(10, Hymn.all().size());
        assertEquals(false, settings.isFinishing());
    }

    @Test
    public void hymnsLanguageFailingAfterTheStartKeepsTheHymns() throws Exception {
        Settings settings = openSettings();
        // The fetch starts but cannot reach the server. The finally block puts the server back
        // even when an assert fails.
        serverUnreachable();
        try {
            settings.findViewById(R.id.tvHymnsLanguage).performClick();
            choose(1);
            // Waits until the progress dialog has closed, which marks the failed refill as
            // handled.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            serverReachable();
        }
        assertEquals(10, Hymn.all().size());

        // The connection drops while the fill waits for its turn.
        List<Runnable> held = holdBackgroundTasks();
        settings.findViewById(R.id.tvHymnsLanguage).performClick();
        // Index 2 is a different language from the one in the failed attempt above.
        choose(2);
        setConnected(false);
        // The held fill runs only now, with no connection, so it must toast, close its dialog and
        // keep both the hymns and the screen.
        runHeld(held);
        assertEquals(settings.getString(R.string.internet_problem), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, Hymn.all().size());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aboutShowsTextOpensWebPageAndCloses() {
        clickDrawer(home, "About");
        About about = startNext(home, About.class);
        // Child 1 of About's root layout is the scroll view, and its single child holds the text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        ScrollView content = (ScrollView) layout.getChildAt(1);
        TextView text = (TextView) content.getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());

        shadowOf(about).clearNextStartedActivities();
        long now = SystemClock.uptimeMillis();
        // A drag from y 300 to y 5 is a scroll, not a tap, so it must start no activity.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 300, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 5, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(shadowOf(about).getNextStartedActivity());
        // A tap without movement opens the web page with a view intent.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://www.hymnal.example/"), web.getData());

        // The toolbar's home button closes About.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
