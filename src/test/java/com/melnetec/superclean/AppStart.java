/*
 * Helpers for tests that start the whole app in one JVM. startServer sets HostRedirect.PROPERTY to
 * a StubServer's url, and stopServer undoes that along with other process-wide state the start
 * leaves behind. agreed and freshAdSdk reset singletons so App.onCreate can run again as on a new
 * process. nextStarted, run and launchToMain advance the main looper in short steps and sleep real
 * time between them, so work on other threads can go on. The expected order is startServer, then
 * one or more starts, then stopServer.
 */
package com.melnetec.superclean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.common.android.library_common.util_common.ClickGuard;
import com.common.android.library_common.util_common.PrefsHelper;
import com.lordara.common.net.HostRedirect;
import com.melnetec.superclean.activity.LaunchActivity;
import com.melnetec.superclean.application.App;
import com.qb.adsdk.AdSdk;
import com.qb.report.ReportCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;

/** Shared steps of the tests that start the app: the server stand-in, a later start, and running the looper. */
public final class AppStart {
    /** The JVM's crash handler before any start: the SDKs started by a test chain theirs onto it. */
    private static final Thread.UncaughtExceptionHandler HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Only static helpers; no instances.
     */
    private AppStart() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(HostRedirect.PROPERTY, server.url());
        return server;
    }

    /** Stops the stand-in and ends the process-wide state the app's start left (as the process ending would). */
    public static void stopServer(StubServer server) {
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
        // Puts back the handler saved at class load, dropping the ones the SDKs chained on.
        Thread.setDefaultUncaughtExceptionHandler(HANDLER);
        try {
            // ReportCore's initStarted flag is set back to false through reflection on its
            // singleton, as on a new process; a missing field turns into an IllegalStateException.
            Field started = ReportCore.class.getDeclaredField("initStarted");
            started.setAccessible(true);
            ((AtomicBoolean) started.get(ReportCore.getInstance())).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A start after the privacy policy was agreed: the flag is stored and the Application starts again. */
    public static void agreed() throws Exception {
        // The flag is stored before onCreate runs again, under the preferences name "sugarBean".
        new PrefsHelper(RuntimeEnvironment.getApplication(), "sugarBean").putValue("AGREE_PRIVATE_FLAG", true);
        // The ad SDK is reset before onCreate, so the new start builds new singletons.
        freshAdSdk();
        ((App) RuntimeEnvironment.getApplication()).onCreate();
    }

    /**
     * A new process starts a new ad SDK; in one test JVM its singletons keep the context and ads of
     * the tests before, so they are made anew (as the ad SDK's own tests do).
     */
    public static void freshAdSdk() throws Exception {
        // A new AdSdk from its private constructor goes into InstanceHolder.instance;
        // AdDatabaseProvider's instance is cleared; KeyBehaviorsController's managers are nulled
        // and its reportSuccess set to false.
        Constructor<AdSdk> c = AdSdk.class.getDeclaredConstructor();
        c.setAccessible(true);
        set(Class.forName("com.qb.adsdk.AdSdk$InstanceHolder"), null, "instance", c.newInstance());
        set(Class.forName("com.qb.adsdk.AdDatabaseProvider"), null, "instance", null);
        Class<?> kbType = Class.forName("com.qb.adsdk.KeyBehaviorsController");
        Object kb = kbType.getMethod("getInstance").invoke(null);
        for (String f : new String[]{"countManager", "reportManager", "unitManager"}) {
            set(kbType, kb, f, null);
        }
        set(kbType, kb, "reportSuccess", false);
        // The initialized AtomicBoolean is set in place rather than swapped for another.
        Field initialized = kbType.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(kb)).set(false);
    }

    /** Lets the next click past ClickGuard's 1 s window (it reads the real clock). */
    public static void allowClick() throws Exception {
        set(ClickGuard.class, null, "lastClickTime", 0L);
    }

    /**
     * A null target means a static field; the value must fit the field's type, with boxed numbers
     * unboxed by Field.set.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper (and the network) forward until {@code from} starts an activity; null if none. */
    public static Intent nextStarted(Activity from, long maxMillis) throws InterruptedException {
        // A wall-clock deadline: each pass moves the looper 100 ms forward and sleeps 10 ms for
        // real. getNextStartedActivity takes the intent off Robolectric's list, so each intent is
        // returned once.
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Runs the main looper and the network for a while. */
    public static void run(long millis) throws InterruptedException {
        // The same stepping as nextStarted, for a fixed time and without looking for intents.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** An agreed start from LaunchActivity to the MainActivity it opens. */
    public static Intent launchToMain() throws Exception {
        agreed();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Returns the first intent LaunchActivity starts, or null after 30 s.
        return nextStarted(launch, 30000);
    }
}
