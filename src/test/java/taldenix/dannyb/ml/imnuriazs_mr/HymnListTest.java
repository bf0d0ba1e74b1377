/*
 * Checks Home's hymn list against a bundled set of ten hymns: the full list, a drawer category,
 * favourites, search, and opening a hymn. Each test starts from an offline first start, so the
 * rows come from the bundled file and not from the server.
 */
package taldenix.dannyb.ml.imnuriazs_mr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Home;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.HymnPresenter;

public class HymnListTest extends AppTest {
    private Home home;

    @Before
    public void start() throws Exception {
        // A fresh start for each test, so a favourite marked in one test is not seen by another.
        home = fillFromBundledFile();
    }

    @Test
    public void allHymnsListsNumberedTitles() {
        // The full list shows rows as "number. title", starting with hymn 1.
        assertEquals(10, rows(home).size());
        assertEquals("1. Înălțăm cântare Domnului", rows(home).get(0));
    }

    @Test
    public void categoryListsOnlyItsHymns() {
        clickDrawer(home, "Rugăciune");
        // numbers() cuts each row down to the text before its first dot, so a row for hymn 5 gives
        // "5".
        assertEquals(Arrays.asList("5", "6", "7"), numbers());
    }

    @Test
    public void favoritesListsOnlyFavorites() {
        // Marks hymn 4 in its own write transaction before the drawer reloads the list.
        Hymn.searchSingle(4).beginTransaction().setFavorite(true).endTransaction();
        clickDrawer(home, "Favorites");
        assertEquals(Collections.singletonList("4"), numbers());
    }

    @Test
    public void searchFindsByTitleWithoutAccentsAndByNumberPrefix() {
        EditText search = home.findViewById(R.id.etSearch);
        search.setText("inaltam");
        assertEquals(Collections.singletonList("1"), numbers());
        search.setText("1");
        // The number search matches by prefix: "1" finds 1 and 10 but none of 2 to 9.
        assertEquals(Arrays.asList("1", "10"), numbers());
        search.setText("");
        assertEquals(10, rows(home).size());
    }

    @Test
    public void searchAfterChoosingACategoryThenClearingShowsTheCategoryAgain() {
        clickDrawer(home, "Speranță");
        EditText search = home.findViewById(R.id.etSearch);
        // The search reaches beyond the chosen category: hymn 2 is found while the drawer shows
        // hymns 8 to 10.
        search.setText("2");
        assertEquals(Collections.singletonList("2"), numbers());
        search.setText("");
        // Clearing the field brings back the category, not the full list, because setHymns kept
        // the category.
        assertEquals(Arrays.asList("8", "9", "10"), numbers());
    }

    @Test
    public void tappingARowOpensThatHymn() {
        RecyclerView list = home.findViewById(R.id.rvHymns);
        // Called for its idle, which lays out the rows before one is tapped.
        rows(home);
        // Child 1 is the second row, hymn 2.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HymnPresenter.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("number", 0));
    }

    private java.util.List<String> numbers() {
        java.util.List<String> numbers = new java.util.ArrayList<>();
        for (String row : rows(home)) {
            // The row format "N. title" puts the number before the first dot.
            numbers.add(row.substring(0, row.indexOf('.')));
        }
        return numbers;
    }
}
