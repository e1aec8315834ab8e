/*
 * Tracks whether the app has any started activity by counting onActivityStarted and
 * onActivityStopped. Registered listeners hear when the count goes from 0 to 1 (foreground) and
 * from 1 to 0 (background). The first call to get creates the single instance and registers it
 * with the Application. Only the start and stop callbacks matter here.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 前后台切换监听：按已启动的 Activity 数判断
 */
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    public interface AppForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Created lazily under the class lock in get.
     */
    private static AppLifecycleMonitor instance;

    /**
     * Duplicates are rejected by equals. Notifications iterate a copy, so a listener may add
     * another listener during a callback.
     */
    private final List<AppForegroundListener> listeners = new ArrayList<>();
    /**
     * Activities that have been started and not yet stopped.
     */
    private int startedCount = 0;

    public static synchronized AppLifecycleMonitor get(Application application) {
        if (instance == null) {
            instance = new AppLifecycleMonitor();
            // Registration happens only on the first call, and later calls ignore their
            // application argument.
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(AppForegroundListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the 0 to 1 step fires. The 1 to 2
        // step does not.
        if (startedCount++ == 0) {
            for (AppForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives with no matching
        // start, such as for an activity started before registration.
        if (startedCount > 0 && --startedCount == 0) {
            for (AppForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
