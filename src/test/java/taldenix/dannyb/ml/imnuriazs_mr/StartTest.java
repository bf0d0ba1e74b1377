/*
 * Covers the first start and other launch behaviour. Home fills the hymn database from the server
 * or, when offline, from the bundled file, and the tests check what happens when that fill fails
 * at different points. They also check the languages picked from the system locale, the storage
 * permission request, and how back presses leave Home. A successful fill sets isDatabasePopulated;
 * each failure case asserts that it stays false.
 */
package taldenix.dannyb.ml.imnuriazs_mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.HostFileServer;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Category;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Home;

public class StartTest extends AppTest {
    @Test
    public void firstStartOnlineFillsFromServer() throws Exception {
        Home home = firstStart();
        // The first dialog shown is the fill's progress dialog.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Generating the hymn database…", progress.getTitleView().getText().toString());
        assertTrue(MyApplication.getPrefsController().isDatabasePopulated());
        assertEquals("Înălțăm cântare Domnului azi", Hymn.searchSingle(1).getTitle());
        // The drawer lists five fixed entries and a Categories header, then the server's four
        // categories.
        assertEquals(Arrays.asList("All hymns", "Favorites", "Random", "Settings", "About", "Categories",
                "Laudă și închinare", "Rugăciune", "Speranță", "Mulțumire"), drawerNames(home));
        assertEquals(2, MyApplication.getPrefsController().getTimesStarted());
    }

    @Test
    public void firstStartOfflineFillsFromBundledFile() throws Exception {
        setConnected(false);
        Home home = firstStart();
        assertEquals(10, Hymn.all().size());
        // The bundled title differs from the server's, which tells which source filled the
        // database.
        assertEquals("Înălțăm cântare Domnului", Hymn.searchSingle(1).getTitle());
        assertEquals(9, drawerNames(home).size());
    }

    @Test
    public void unreachableServerLeavesDatabaseUnpopulated() throws Exception {
        serverUnreachable();
        try {
            // Home starts the fill itself. With the server down, the progress dialog closes and
            // the app stays open with nothing populated.
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(MyApplication.getPrefsController().isDatabasePopulated());
            assertFalse(home.isFinishing());
        } finally {
            serverReachable();
        }
    }

    @Test
    public void failureAfterTheProgressClosedLeavesDatabaseUnpopulated() throws Exception {
        // Holding the background tasks lets the activity finish and pause before the fill runs, so
        // the failure arrives after the progress dialog is gone.
        List<Runnable> held = holdBackgroundTasks();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        controller.get().finish();
        controller.pause();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(controller.get()).clearNextStartedActivities();

        serverUnreachable();
        try {
            runHeld(held);
            assertFalse(MyApplication.getPrefsController().isDatabasePopulated());
            // A failure with no live screen must not start any other activity.
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        } finally {
            serverReachable();
        }
    }

    @Test
    public void brokenHymnFileIsAFailureAndLeavesNothingBehind() throws Exception {
        // Serves a hymn file whose second entry has only a number and none of the other fields.
        File root = Files.createTempDirectory("broken").toFile();
        File file = new File(root, "www.hymnsource.example/imnuri/json-ro");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"imnuri\":[{\"numar\":1,\"titlu\":\"A\",\"categorie\":\"C\","
                + "\"strofe\":[\"a\"],\"mp3\":false,\"sheet\":false},{\"numar\":2}]}").getBytes("UTF-8"));
        HostFileServer broken = new HostFileServer(root, 0);
        // Pointing the proxy at this server's port makes the app's fetch of the hymn file reach
        // it.
        System.setProperty("http.proxyPort", String.valueOf(broken.getPort()));
        try {
            Robolectric.buildActivity(Home.class).setup();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(MyApplication.getPrefsController().isDatabasePopulated());
            // The bad second entry must undo the first entry too, so no hymns and no categories
            // remain.
            assertEquals(0, Hymn.all().size());
            assertEquals(0, Category.all().size());
        } finally {
            broken.stop();
            serverReachable();
        }
    }

    @Test
    @Config(qualifiers = "de")
    public void germanSystemPicksGermanLanguages() {
        // Only the locale qualifier differs between these two tests: under de both languages are
        // de_DE, while under en the hymns language is ro_RO.
        assertEquals("de_DE", MyApplication.getPrefsController().getAppLanguage().getAlias());
        assertEquals("de_DE", MyApplication.getPrefsController().getHymnsLanguage().getAlias());
    }

    @Test
    @Config(qualifiers = "en")
    public void englishSystemPicksEnglishUiAndRomanianHymns() {
        assertEquals("en_EN", MyApplication.getPrefsController().getAppLanguage().getAlias());
        assertEquals("ro_RO", MyApplication.getPrefsController().getHymnsLanguage().getAlias());
    }

    @Test
    @Config(qualifiers = "de")
    public void offlineFirstStartInAnotherLanguageFallsBackToRomanian() throws Exception {
        // Offline, the de_DE hymns cannot be fetched, so the bundled file is used and the hymns
        // language preference follows it to ro_RO.
        setConnected(false);
        firstStart();
        assertEquals("ro_RO", MyApplication.getPrefsController().getHymnsLanguage().getAlias());
        assertEquals("Înălțăm cântare Domnului", Hymn.searchSingle(1).getTitle());
    }

    @Test
    public void writePermissionIsRequestedAndItsAnswerToasted() throws Exception {
        setConnected(false);
        Home home = firstStart();
        // firstStart leaves a storage permission request, and its code is passed back below.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Each answer shows its own toast: granted first, then denied.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(home.getString(R.string.yes_write_permission), ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.no_write_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToAllHymnsThenLeaves() throws Exception {
        setConnected(false);
        Home home = firstStart();
        // A category shows only its own hymns, which are 3 here.
        clickDrawer(home, "Rugăciune");
        assertEquals(3, rows(home).size());

        // The first back press returns to all 10 hymns without leaving; only the second one closes
        // Home.
        home.onBackPressed();
        assertEquals(10, rows(home).size());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
