/*
 * Base for the Robolectric tests. Before each test a new StubServer is bound to the port of
 * CommonUtils.BASE_URL and started, and after the test it is stopped, so what one test changes on
 * the server never reaches the next. signIn writes the three MySharedPrefs values that the app
 * reads for a signed-in retailer. waitFor, list and click keep the main looper running, so work
 * the app posts back to it is handled while a test waits.
 */
package com.lorvalor.light.keygens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvalor.light.keygens.Utility.CommonUtils;
import com.lorvalor.light.keygens.Utility.MySharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * What the tests share: the stub server, fresh for each test, a signed-in retailer, and waiting
 * for the app's background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;
    protected final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Taking the port from the app's own base address is what makes the app's requests land on
        // this server.
        server = new StubServer(URI.create(CommonUtils.BASE_URL).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores what LoginPage stores when the retailer signs in. */
    protected void signIn(String username, String retailerId, String balance) {
        MySharedPrefs.setStringValue(MySharedPrefs.userid, username, application);
        MySharedPrefs.setStringValue(MySharedPrefs.RETAILER_ID, retailerId, application);
        MySharedPrefs.setStringValue(MySharedPrefs.available_pts, balance, application);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is real time, not looper time, because the server answers on its own
        // threads. Each round also sleeps 20 ms, so about 250 rounds fit in the ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Frames are drawn on the looper's clock, so it moves on too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The check comes after idling, so work posted by a reply runs first. It also comes
            // before the deadline check, so a condition that holds in the last round still passes.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Gives the app's background requests and the server real time to run.
            Thread.sleep(20);
        }
    }

    /** The screen's list, once it shows count rows. */
    public static RecyclerView list(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.list);
        // getChildCount counts only the rows laid out, not the adapter's items, so count must not
        // exceed what fits on the screen.
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    /** Taps the view and runs what the tap posted. */
    public static void click(View view) {
        view.performClick();
        // Runs what the click posted, such as starting another activity, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
