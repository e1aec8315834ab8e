/*
 * Runs the report SDK the way QBReporter.init starts it, against a StubServer that each test
 * starts and points HostRedirect at. The ReportApi tables record what was uploaded: events,
 * devices, activations and device events. Uploads run on other threads, so the tests poll the
 * tables with real sleeps. Some tests swap one route for a failing reply, then call
 * ReportApi.register to restore it and check what is sent afterwards.
 */
package com.qb.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordara.common.net.HostRedirect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.ReportApi;
import server.StubServer;

/** The report SDK as the app starts it (QBReporter), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportCoreTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HostRedirect.PROPERTY, server.url());
        context = RuntimeEnvironment.getApplication();
        // The app id "app-1" and channel "ch-1" are the values the tests expect in uploads and
        // posted device info.
        QBReporter.init(context, "app-1", "ch-1", false);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
    }

    /**
     * Polls up to 300 times every 100 ms, about 30 s. Unlike AdTests.await, it never idles the
     * main looper, so a test that needs work posted there idles it itself.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Returns the first uploaded event with this name, or null.
     */
    private JsonObject uploaded(String event) {
        for (JsonElement e : server.table(ReportApi.EVENTS)) {
            if (event.equals(e.getAsJsonObject().get("event").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void startsWithTheAppsIdAndChannelAndUploadsEventsInBatches() throws Exception {
        ReportCore.getInstance().setRemoteConfig(true, 60, 2, null);
        // Set before the event is tracked; it is expected in common_props as $user_id.
        Properties.setProperty("$userId", "u-7");
        ReportCore.getInstance().trackEvent("clean", Collections.singletonMap("size", "12"));
        // Also waits for "$start", which the test itself never tracks.
        await(() -> uploaded("clean") != null && uploaded("$start") != null);
        JsonObject e = uploaded("clean");
        assertEquals("app-1", e.get("app_id").getAsString());
        assertEquals("ch-1", e.getAsJsonObject("common_props").get("$channel").getAsString());
        assertEquals("u-7", e.getAsJsonObject("common_props").get("$user_id").getAsString());
        assertEquals("12", e.getAsJsonObject("extra_props").get("size").getAsString());
        // "0" for the package as Robolectric installs it; ActivityTrackerTest shows when this
        // becomes "1".
        assertEquals("0", e.get("isUpgradeUser").getAsString());
    }

    @Test
    public void eventsAreKeptWhenTheUploadFails() throws Exception {
        ReportCore.getInstance().setRemoteConfig(true, 60, 1, null);
        AtomicInteger refused = new AtomicInteger();
        // Every upload gets a 500 reply and is counted, until ReportApi.register puts the normal
        // route back.
        server.route("/sdkdata/api/action/post", r -> {
            refused.incrementAndGet();
            return new StubServer.Reply(500, StubServer.envelope(500, "down", null));
        });
        ReportCore.getInstance().trackEvent("kept", null);
        await(() -> refused.get() > 0);
        ReportApi.register(server);
        ReportCore.getInstance().trackEvent("next", null);
        await(() -> uploaded("next") != null);
        // "kept" was refused once, yet it reaches the table after the route comes back, so a
        // failed upload does not drop its events.
        assertTrue(uploaded("kept") != null);
    }

    @Test
    public void deviceInfoIsPostedAndTheServersActivationTimeKept() throws Exception {
        // A non-zero install time shows that the device post made by init has been answered.
        await(() -> ReportCore.getInstance().getInstallTime() != 0);
        // Counted first, because init has already posted device info.
        int posted = server.count(ReportApi.DEVICES);
        QBReporter.updateDeviceInfo();
        await(() -> server.count(ReportApi.DEVICES) == posted + 1);
        List<JsonElement> devices = server.table(ReportApi.DEVICES);
        JsonObject last = devices.get(devices.size() - 1).getAsJsonObject();
        assertEquals(DeviceConfigure.getDid(), last.get("did").getAsString());
        assertEquals("app-1", last.get("appId").getAsString());
        // The activateTime that was posted equals the SDK's install time, and the $activateTime
        // property holds the same value as a string.
        assertEquals(last.get("activateTime").getAsLong(), ReportCore.getInstance().getInstallTime());
        assertEquals(String.valueOf(ReportCore.getInstance().getInstallTime()), Properties.getProperty("$activateTime", ""));
    }

    @Test
    public void activationIsSentUntilTheServerTakesItThenOnlyStartups() throws Exception {
        // This lock file appears once the server accepts an activation.
        File lock = new File(context.getFilesDir(), "tracking/qb_tracking_attr_file_lock");
        AtomicInteger refused = new AtomicInteger();
        // Every activation attempt gets a 503 reply and is counted.
        server.route("/report/api/app/device/active/V3", r -> {
            refused.incrementAndGet();
            return new StubServer.Reply(503, StubServer.envelope(503, "busy", null));
        });
        shadowOf(Looper.getMainLooper()).idle(); // the adapter posts the attribution to the main thread
        await(() -> refused.get() == 1);
        // A refused activation leaves no lock, so a later start will try again.
        assertFalse(lock.exists());

        ReportApi.register(server);
        // With the route restored, a new client sends the activation again and the lock is
        // created.
        new com.qb.report.qb.AttributionClient(false).start(context);
        await(lock::exists);
        JsonObject a = server.table(ReportApi.ACTIVATIONS).get(0).getAsJsonObject();
        assertEquals("app-1", a.get("appId").getAsString());
        assertEquals(DeviceConfigure.getQID(), a.get("smDid").getAsString());

        // A third start, with the lock present, sends a device event and no second activation.
        new com.qb.report.qb.AttributionClient(false).start(context);
        await(() -> server.count(ReportApi.DEVICE_EVENTS) == 1);
        assertEquals(1, server.count(ReportApi.ACTIVATIONS));
    }
}
