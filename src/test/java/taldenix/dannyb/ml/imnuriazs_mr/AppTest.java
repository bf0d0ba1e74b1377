package taldenix.dannyb.ml.imnuriazs_mr;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.HostFileServer;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.Home;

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

    /** The first start: Home fills the database and opens a fresh Home, which is returned. */
    protected static Home firstStart() throws InterruptedException {
        Home first = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(first::isFinishing);
        Intent next = shadowOf(first).getNextStartedActivity();
        return Robolectric.buildActivity(Home.class, next).setup().get();
    }
}
