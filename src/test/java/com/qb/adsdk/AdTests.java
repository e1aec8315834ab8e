/*
 * Holds the shared steps of the ad SDK tests. startServer points HostRedirect's system property at
 * a new StubServer, and stopServer undoes that and restores the default uncaught-exception
 * handler. init builds a fresh SDK with resetSdk, starts it with appInfo and waits for its
 * callback. await alternates idling the Robolectric main looper with short sleeps, so work posted
 * from HTTP threads gets run. Loaded records what a load returns. screen, tap and find click
 * placeholder views by their text.
 */
package com.qb.adsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.common.net.HostRedirect;
import com.qb.adsdk.callback.AdLoadListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;

/** Shared steps of the ad SDK tests: the server stand-in, a fresh SDK, waiting, and tapping placeholders. */
public final class AdTests {
    /**
     * Read once, when the class loads; stopServer puts this handler back so a handler installed
     * during one test does not carry into the next.
     */
    private static final Thread.UncaughtExceptionHandler HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    private AdTests() {
    }

    static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(HostRedirect.PROPERTY, server.url());
        return server;
    }

    static void stopServer(StubServer server) {
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
        Thread.setDefaultUncaughtExceptionHandler(HANDLER);
    }

    /** The SDK's singletons hold the context of the test that made them: each test starts a fresh SDK. */
    public static void resetSdk() throws Exception {
        // Reaches private state by its field names: replaces AdSdk$InstanceHolder.instance with an
        // AdSdk built through its private constructor and clears AdDatabaseProvider.instance. A
        // renamed field makes getDeclaredField throw NoSuchFieldException and fails every test
        // that resets.
        Class<?> holder = Class.forName("com.qb.adsdk.AdSdk$InstanceHolder");
        Constructor<AdSdk> c = AdSdk.class.getDeclaredConstructor();
        c.setAccessible(true);
        set(holder, null, "instance", c.newInstance());
        set(AdDatabaseProvider.class, null, "instance", null);
        // The KeyBehaviorsController instance itself is kept; its managers, reportSuccess and
        // initialized flag are cleared in place, so its set-up can run again for the new context.
        Object kb = KeyBehaviorsController.getInstance();
        for (String f : new String[]{"countManager", "reportManager", "unitManager"}) {
            set(KeyBehaviorsController.class, kb, f, null);
        }
        set(KeyBehaviorsController.class, kb, "reportSuccess", false);
        Field initialized = KeyBehaviorsController.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(kb)).set(false);
    }

    /**
     * Writes a declared field of type; for a static field target is null.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    static AdAppInfo appInfo() {
        // "superclean" is the app id that AdSdkTest expects in the first policy request.
        return new AdAppInfo.Builder().withAppId("superclean").withAppName("SuperClean").withAppVersion("1.0")
                .withChannel("test").withUserId("u1").withPackageName(RuntimeEnvironment.getApplication().getPackageName())
                .build();
    }

    /** Starts the SDK and waits for its policy; returns whether the policy came. */
    static boolean init() throws Exception {
        resetSdk();
        // A one-element array lets the anonymous callback write the result; null means neither
        // callback has run yet.
        Boolean[] result = {null};
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication(), appInfo(), new AdSdk.InitCallback() {
            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onFailure() {
                result[0] = false;
            }
        });
        await(() -> result[0] != null);
        // Unboxing is safe here, because await returns only once result[0] is set.
        return result[0];
    }

    /** Runs the main looper until done (HTTP answers arrive on other threads). */
    static void await(Callable<Boolean> done) throws Exception {
        // At most 500 rounds: each one runs all main-looper work, then sleeps 20 ms if still not
        // done. That allows about 500 × 20 ms = 10 s of sleeping before the assertion reports
        // "timed out".
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.call()) {
                Thread.sleep(20);
            }
        }
        assertTrue("timed out", done.call());
    }

    static Activity activity() {
        // Created, started and resumed through setup, so it can host full-screen dialogs.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records what a load hands to its listener. */
    static class Loaded<T> implements AdLoadListener<T> {
        T response;
        /**
         * Integer rather than int, so null can mean "no error yet"; a later callback overwrites an
         * earlier one.
         */
        Integer code;

        @Override
        public void onLoaded(T response) {
            this.response = response;
        }

        @Override
        public void onError(String unitId, int code, String message) {
            // Only the code is kept; the unit id and message are dropped.
            this.code = code;
        }

        boolean done() {
            return response != null || code != null;
        }
    }

    /** Waits for a load to end and returns its response (null on error). */
    static <T> T await(Loaded<T> loaded) throws Exception {
        await(loaded::done);
        return loaded.response;
    }

    /** The root of the latest dialog (full-screen ads) if it shows, else the given view. */
    static View screen(View fallback) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed stays the latest one, so isShowing decides whether the
        // fallback is used.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : fallback;
    }

    /** Clicks the first clickable view showing the text under root; false when there is none. */
    static boolean tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            return false;
        }
        v.performClick();
        // Runs what the click posted to the main looper before returning, so callers see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static View find(View v, String text) {
        // Depth-first search in child order; a view matches only when it shows exactly this text,
        // is visible and is clickable. In an AdStub placeholder, for example, "关闭" finds the
        // corner mark rather than the ad view added before it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown() && v.isClickable()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
