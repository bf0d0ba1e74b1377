package taldenix.dannyb.ml.imnuriazs_mr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.HostFileServer;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Home;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.HymnPresenter;

/**
 * Shared steps: the server stand-in reached through the JVM's proxy settings, the network state,
 * and the app's first start, which fills the database and opens a fresh Home.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static HostFileServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new HostFileServer(new File("stubs/server"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Background tasks wait in the returned list until runHeld runs them. */
    protected static List<Runnable> holdBackgroundTasks() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held tasks to their end, then what they posted to the main looper. */
    protected static void runHeld(List<Runnable> held) throws InterruptedException {
        for (Runnable task : held) {
            Thread thread = new Thread(task);
            thread.start();
            thread.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fresh Home of the last first start. */
    protected ActivityController<Home> homeController;

    /** The first start: Home fills the database and opens a fresh Home, which is returned. */
    protected Home firstStart() throws InterruptedException {
        Home first = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(first::isFinishing);
        homeController = Robolectric.buildActivity(Home.class, shadowOf(first).getNextStartedActivity());
        return homeController.setup().get();
    }

    /** A first start offline, from the bundled file; the network is back afterwards. */
    protected Home fillFromBundledFile() throws InterruptedException {
        setConnected(false);
        Home home = firstStart();
        setConnected(true);
        return home;
    }

    protected static HymnPresenter openHymn(int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HymnPresenter.class)
                .putExtra("number", number);
        return Robolectric.buildActivity(HymnPresenter.class, intent).setup().get();
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Points the proxy settings at a port where nothing listens: no server is reachable. */
    protected static void serverUnreachable() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    protected static void serverReachable() {
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** The drawer's items, named as the drawer shows them, in order (the header has no name). */
    protected static List<String> drawerNames(Home home) {
        FastAdapter<?> adapter = (FastAdapter<?>) drawerList(home).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            IDrawerItem<?, ?> item = (IDrawerItem<?, ?>) adapter.getItem(i);
            if (item instanceof Nameable) {
                names.add(((Nameable<?>) item).getName().getText(home));
            }
        }
        return names;
    }

    /** Taps the drawer row that shows this name. */
    protected static void clickDrawer(Home home, String name) {
        RecyclerView list = drawerList(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            if (text != null && name.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    private static RecyclerView drawerList(Home home) {
        return home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
    }

    /** The rows of Home's hymn list as they read. */
    protected static List<String> rows(Home home) {
        RecyclerView list = home.findViewById(R.id.rvHymns);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return rows;
    }
}
