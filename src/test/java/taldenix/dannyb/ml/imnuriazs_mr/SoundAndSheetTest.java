/*
 * Exercises the sound and music sheet actions in HymnPresenter's toolbar menu. Sounds are
 * downloaded into SoundDownloader's folder and played through the app's shared SoundProcessor,
 * whose status moves between null, defined, playing and paused. Sheets are saved at
 * ImageProcessor's path and opened with a view intent. Each test begins with no stored files, so
 * its first request goes to the server. The failure cases check both the toast and that no partial
 * file is left.
 */
package taldenix.dannyb.ml.imnuriazs_mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.HymnPresenter;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.SoundDownloader;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.processors.ImageProcessor;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.processors.SoundProcessor;

public class SoundAndSheetTest extends AppTest {
    @Before
    public void start() throws Exception {
        fillFromBundledFile();
        // The media player is the host's: it plays any file for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // SoundDownloader keeps the storage folder of the run's first test; nothing is stored yet.
        new File(SoundDownloader.soundsFolder).mkdirs();
        // Deletes any sound and sheet that an earlier test stored for the ten bundled hymns, so
        // each test downloads again.
        for (int number = 1; number <= 10; number++) {
            new File(SoundDownloader.getPath(Hymn.searchSingle(number))).delete();
            new File(ImageProcessor.getImagePath(Hymn.searchSingle(number))).delete();
        }
    }

    /**
     * Runs the main looper's pending work first so the toolbar menu is ready, then handles the
     * item as if it were tapped.
     */
    private static void select(HymnPresenter presenter, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = ((Toolbar) presenter.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
        presenter.onOptionsItemSelected(item);
    }

    @Test
    public void soundDownloadsLoadsPlaysAndStopsWhenPagingAway() throws Exception {
        HymnPresenter presenter = openHymn(1);
        View page = presenter.getFragment(1).getView();
        View controls = page.findViewById(R.id.llSoundControls);
        assertEquals(View.GONE, controls.getVisibility());
        SoundProcessor processor = MyApplication.getSoundProcessor();
        // With nothing loaded, play does nothing and the status stays STATUS_NULL.
        processor.play();
        assertEquals(SoundProcessor.STATUS_NULL, processor.getStatus());

        select(presenter, R.id.action_loadmp3);
        // The controls appear only once the download has completed, so waiting on them waits for
        // the file.
        waitFor(() -> controls.getVisibility() == View.VISIBLE);
        File sound = new File(SoundDownloader.getPath(Hymn.searchSingle(1)));
        // The stored file must be exactly as long as the file the server sends, which shows it was
        // written whole.
        assertEquals(new File("stubs/server/cdn.audiohost.example/mp3/ro/001.mp3").length(), sound.length());

        page.findViewById(R.id.bPlay).performClick();
        assertEquals(SoundProcessor.STATUS_PLAYING, processor.getStatus());
        page.findViewById(R.id.bPause).performClick();
        assertEquals(SoundProcessor.STATUS_PAUSED, processor.getStatus());
        page.findViewById(R.id.bStop).performClick();
        // Stop goes back to STATUS_DEFINED, so the sound stays loaded and can be played again.
        assertEquals(SoundProcessor.STATUS_DEFINED, processor.getStatus());

        // Stored now: loading again needs no network.
        setConnected(false);
        // The controls are hidden by hand so the assert below sees the load show them again, with
        // no wait because no download is needed.
        page.findViewById(R.id.llSoundControls).setVisibility(View.GONE);
        select(presenter, R.id.action_loadmp3);
        assertEquals(View.VISIBLE, controls.getVisibility());

        page.findViewById(R.id.bPlay).performClick();
        // Paging away must stop playback, returning to STATUS_DEFINED, and hide the controls.
        presenter.mPager.setCurrentItem(1, false);
        assertEquals(SoundProcessor.STATUS_DEFINED, processor.getStatus());
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void soundLoadsPlaysAndStopsOnAPageRestoredAfterRotation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HymnPresenter.class).putExtra("number", 1);
        // recreate() rebuilds the activity as a rotation would, so the page under test is a
        // restored fragment.
        HymnPresenter presenter = Robolectric.buildActivity(HymnPresenter.class, intent).setup().recreate().get();
        select(presenter, R.id.action_loadmp3);
        View page = presenter.getFragment(1).getView();
        waitFor(() -> page.findViewById(R.id.llSoundControls).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.bPlay).performClick();
        assertEquals(SoundProcessor.STATUS_PLAYING, MyApplication.getSoundProcessor().getStatus());
        presenter.mPager.setCurrentItem(1, false);
        assertEquals(SoundProcessor.STATUS_DEFINED, MyApplication.getSoundProcessor().getStatus());
        assertEquals(View.GONE, page.findViewById(R.id.llSoundControls).getVisibility());
    }

    @Test
    public void failedSoundDownloadToastsOnceAndLeavesNoFile() throws Exception {
        // First case: the server cannot be reached at all.
        serverUnreachable();
        try {
            HymnPresenter presenter = openHymn(2);
            select(presenter, R.id.action_loadmp3);
            String problem = presenter.getString(R.string.internet_problem);
            waitFor(() -> problem.equals(ShadowToast.getTextOfLatestToast()));
            // Counts the toasts, then lets late work run. The count must not grow, so the failure
            // toasts once and no success toast follows.
            int toasts = ShadowToast.shownToastCount();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertFalse(ShadowToast.showedToast("Finished!"));
            assertFalse(new File(SoundDownloader.getPath(Hymn.searchSingle(2))).exists());
        } finally {
            serverReachable();
        }

        // A download cut short after its first bytes.
        try (ServerSocket cut = new ServerSocket(0)) {
            // Pointing the HTTP proxy port at this socket makes the download request arrive here.
            System.setProperty("http.proxyPort", String.valueOf(cut.getLocalPort()));
            HymnPresenter presenter = openHymn(5);
            select(presenter, R.id.action_loadmp3);
            try (Socket client = cut.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), "US-ASCII"));
                while (!request.readLine().isEmpty()) {
                    // the request's head is read, so closing ends the connection in order
                }
                // Sends the headers and one 4-byte chunk, then closes without the final chunk, so
                // the body ends early.
                client.getOutputStream().write(
                        "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nID3x\r\n".getBytes("US-ASCII"));
            }
            // Toasts are cleared so the wait below sees only the toast from the cut download.
            ShadowToast.reset();
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(presenter.getString(R.string.internet_problem), ShadowToast.getTextOfLatestToast());
            // A download cut short must leave no partial file behind.
            assertFalse(new File(SoundDownloader.getPath(Hymn.searchSingle(5))).exists());
        } finally {
            serverReachable();
        }
    }

    @Test
    public void sheetDownloadsThenOpensAsImage() throws Exception {
        HymnPresenter presenter = openHymn(2);
        File sheet = new File(ImageProcessor.getImagePath(Hymn.searchSingle(2)));
        select(presenter, R.id.action_sheet);
        // Waits until the next started activity is the view intent for the sheet.
        waitFor(() -> shadowOf(presenter).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(presenter).peekNextStartedActivity().getAction()));
        Intent view = shadowOf(presenter).getNextStartedActivity();
        assertEquals(Uri.fromFile(sheet), view.getData());
        assertEquals("image/*", view.getType());
        assertEquals(new File("stubs/server/www.hymnsource.example/imnuri/sheets/002.png").length(), sheet.length());

        // A second open with the server down must still work, because the sheet is reused from
        // storage.
        serverUnreachable();
        try {
            select(presenter, R.id.action_sheet);
            assertEquals(Uri.fromFile(sheet), shadowOf(presenter).getNextStartedActivity().getData());
        } finally {
            serverReachable();
        }
    }

    @Test
    public void failedSheetDownloadToastsError() throws Exception {
        serverUnreachable();
        try {
            HymnPresenter presenter = openHymn(4);
            select(presenter, R.id.action_sheet);
            String error = presenter.getString(R.string.hymn_presenter_musicsheet_open_error);
            waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            // A failed sheet download leaves no image file behind.
            assertFalse(new File(ImageProcessor.getImagePath(Hymn.searchSingle(4))).exists());
        } finally {
            serverReachable();
        }
    }
}
