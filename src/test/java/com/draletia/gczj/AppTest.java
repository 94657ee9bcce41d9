/*
 * Base class for Robolectric tests that run the real app against a local ShipperServer. Each test
 * starts a server with the data file, and the shipper.host system property points the API at it.
 * Because requests finish on background threads, waitFor idles the main looper and polls a
 * condition. tap, tapIn, click and choose idle the looper after each tap so the handlers it
 * triggers run, and next follows the intent the previous activity started.
 */
package com.draletia.gczj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.bean.SelectorBean;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shipperserver.ShipperServer;

/**
 * Starts the server stand-in for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ShipperServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with getPort.
        server = new ShipperServer(0, "stubs/shipperserver/data.json");
        // Set again for every test because each server gets a different port.
        System.setProperty("shipper.host", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        // Idling after stop runs anything still posted to the main looper before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers and logs in a user through ShipperApi, as the log-in screen stores it. */
    protected void loggedIn() {
        // Register and login run synchronously through blockingFirst, so the user exists before
        // any activity is built.
        ShipperApi.getInstance().register("13800000000", "123456").blockingFirst();
        MyApplication.setGlobalUserBean(ShipperApi.getInstance().login("13800000000", "123456").blockingFirst());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first delivers results that observeOn posted to the main thread, which must
            // happen before the condition can become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still succeeds.
            if (System.currentTimeMillis() > deadline) fail("timed out");
            // The sleep gives requests on io threads time to finish between polls.
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void waitForText(final TextView view, final String text) throws Exception {
        waitFor(() -> text.equals(view.getText().toString()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that from asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last started activity is of another class; a missing intent throws
        // NullPointerException here instead.
        if (!cls.getName().equals(intent.getComponent().getClassName())) fail("started " + intent.getComponent());
        return start(cls, intent);
    }

    /** Taps the row at position once the list shows it. */
    protected static void tap(final RecyclerView rv, final int position) throws Exception {
        // Rows are bound only after data arrives and layout runs, so the wait must come before the
        // view holder is looked up.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view of the row at position. */
    protected static void tapIn(final RecyclerView rv, final int position, int viewId) throws Exception {
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picker choice with this title once the grid whose first choice is first holds it. */
    protected static void choose(final RecyclerView rv, final String first, final String title) throws Exception {
        final int[] position = {-1};
        waitFor(() -> {
            java.util.List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            // The loop runs only while the first item's title equals first, so data from an
            // earlier grid is ignored until the expected list loads; with empty data it doesn't
            // run at all.
            for (int i = 0; i < data.size() && ((SelectorBean) data.get(0)).title.equals(first); i++) {
                if (((SelectorBean) data.get(i)).title.equals(title)) position[0] = i;
            }
            // position keeps the last match and is an array so the lambda can write to it.
            return position[0] >= 0;
        });
        tap(rv, position[0]);
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Taps the view, then lets the main looper run (ButterKnife takes one tap per looper turn). */
    protected static void click(Activity activity, int id) {
        // The idle also runs whatever the click posted to the main thread, before the test's next
        // step.
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
