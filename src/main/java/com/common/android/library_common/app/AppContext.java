/*
 * Application subclass that keeps the application context in a static field, so library code can
 * reach it without being passed a Context.
 */
package com.common.android.library_common.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用上下文：Application 启动时保存，供库内各处通过 getContext() 取用
 */
public class AppContext extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until this Application's onCreate has run, so getContext returns null before
        // then.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
