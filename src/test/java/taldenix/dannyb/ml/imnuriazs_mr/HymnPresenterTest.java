/*
 * Drives HymnPresenter and the screens around it after an offline first start. It covers paging
 * through hymns, the last hymn, the favourite toggle as seen from Home, the random-hymn dialog,
 * and the menu's settings and up actions. menu() idles the main looper before it reads the toolbar
 * menu, so any pending menu updates have already run.
 */
package taldenix.dannyb.ml.imnuriazs_mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Home;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.HymnPresenter;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Settings;

public class HymnPresenterTest extends AppTest {
    private Home home;

    @Before
    public void start() throws Exception {
        home = fillFromBundledFile();
    }

    private static Menu menu(HymnPresenter presenter) {
        // Menu changes are posted to the looper, so they only show after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) presenter.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void tappedHymnShowsItsTextAndSwipingShowsTheNext() {
        rows(home);
        ((RecyclerView) home.findViewById(R.id.rvHymns)).getChildAt(1).performClick();
        // The tap records an intent on Home; startNext checks that it targets HymnPresenter and
        // builds that activity from it.
        HymnPresenter presenter = startNext(home, HymnPresenter.class);

        Hymn hymn = Hymn.searchSingle(2);
        // Pages are looked up by hymn number, here 2.
        View page = presenter.getFragment(2).getView();
        assertEquals("2. " + hymn.getTitle(), ((TextView) page.findViewById(R.id.tvHymnTitle)).getText().toString());
        LinearLayout strophes = page.findViewById(R.id.llStrophes);
        assertEquals(hymn.getStrophes().size(), strophes.getChildCount());
        for (int i = 0; i < strophes.getChildCount(); i++) {
            TextView strophe = (TextView) strophes.getChildAt(i);
            assertEquals(hymn.getStrophes().get(i).getContent(), strophe.getText().toString());
            // getTextSize gives pixels, so 20 stands for a stored size of 20 at the density
            // Robolectric runs with.
            assertEquals(20f, strophe.getTextSize(), 0.01);
        }
        // Both download entries are shown for hymn 2.
        assertTrue(menu(presenter).findItem(R.id.action_loadmp3).isVisible());
        assertTrue(menu(presenter).findItem(R.id.action_sheet).isVisible());

        // Pager position 2 holds hymn 3: positions count from zero, while hymn numbers start at
        // one.
        presenter.mPager.setCurrentItem(2, false);
        View next = presenter.getFragment(3).getView();
        assertEquals("3. " + Hymn.searchSingle(3).getTitle(),
                ((TextView) next.findViewById(R.id.tvHymnTitle)).getText().toString());
        // After the page changes, both entries are hidden, so the menu follows the current page
        // and not the hymn that was opened.
        assertFalse(menu(presenter).findItem(R.id.action_loadmp3).isVisible());
        assertFalse(menu(presenter).findItem(R.id.action_sheet).isVisible());
    }

    @Test
    public void lastHymnOfTheDataOpens() {
        // Hymn 10 is the last in the data, and its page must still show a hymn, unlike a page past
        // the end.
        HymnPresenter presenter = openHymn(10);
        assertEquals("10. " + Hymn.searchSingle(10).getTitle(),
                ((TextView) presenter.getFragment(10).getView().findViewById(R.id.tvHymnTitle)).getText().toString());
    }

    @Test
    public void heartTogglesFavoriteAndHomeFollows() {
        clickDrawer(home, "Favorites");
        // Pausing and resuming Home around each toggle mirrors leaving it and coming back; the
        // rows are checked only after the resume.
        homeController.pause();
        HymnPresenter presenter = openHymn(2);
        presenter.onOptionsItemSelected(menu(presenter).findItem(R.id.action_favorites));
        assertTrue(Hymn.searchSingle(2).isFavorite());
        assertEquals(presenter.getString(R.string.hymn_presenter_hymn_favorited), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.full_heart,
                shadowOf(menu(presenter).findItem(R.id.action_favorites).getIcon()).getCreatedFromResId());
        homeController.resume();
        // With Favorites chosen, Home now lists exactly hymn 2.
        assertEquals(Collections.singletonList("2. " + Hymn.searchSingle(2).getTitle()), rows(home));

        homeController.pause();
        presenter.onOptionsItemSelected(menu(presenter).findItem(R.id.action_favorites));
        assertFalse(Hymn.searchSingle(2).isFavorite());
        assertEquals(presenter.getString(R.string.hymn_presenter_hymn_unfavorited), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.empty_heart,
                shadowOf(menu(presenter).findItem(R.id.action_favorites).getIcon()).getCreatedFromResId());
        homeController.resume();
        // The second toggle undoes the first, so the favourites list is empty again.
        assertEquals(0, rows(home).size());
    }

    @Test
    public void randomDrawsFromTheChosenCategoryAndOpensIt() {
        clickDrawer(home, "Random");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        Spinner categories = (Spinner) dialog.findViewById(R.id.spCategories);
        // The spinner holds "All hymns" followed by the categories; index 2 is the category whose
        // hymns are 5 to 7.
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("All hymns", categories.getAdapter().getItem(0));
        assertEquals("Rugăciune", categories.getAdapter().getItem(2));

        categories.setSelection(2);
        TextView drawn = (TextView) dialog.findViewById(R.id.tvPregenerated);
        for (int i = 0; i < 10; i++) {
            // The neutral button draws again and leaves the dialog open; ten draws check that
            // every result stays inside the category.
            dialog.getActionButton(DialogAction.NEUTRAL).performClick();
            assertTrue(dialog.isShowing());
            // The drawn number is the text before the first dot of "N. title".
            int number = Integer.parseInt(drawn.getText().toString().split("\\.")[0]);
            assertTrue(number >= 5 && number <= 7);
            assertEquals(number + ". " + Hymn.searchSingle(number).getTitle(), drawn.getText().toString());
        }

        int number = Integer.parseInt(drawn.getText().toString().split("\\.")[0]);
        // The positive button closes the dialog and opens the last drawn hymn from Home.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(number, shadowOf(home).getNextStartedActivity().getIntExtra("number", 0));

        clickDrawer(home, "Random");
        MaterialDialog another = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The negative button just closes the dialog.
        another.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(another.isShowing());
    }

    @Test
    public void menuOpensSettingsAndUpArrowCloses() {
        HymnPresenter presenter = openHymn(1);
        presenter.onOptionsItemSelected(menu(presenter).findItem(R.id.action_settings));
        // startNext asserts that the settings entry started Settings.
        startNext(presenter, Settings.class);

        // A RoboMenuItem with android.R.id.home acts as the up arrow, which finishes the
        // presenter.
        presenter.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(presenter.isFinishing());
    }
}
