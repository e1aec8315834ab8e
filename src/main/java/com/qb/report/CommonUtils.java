/*
 * Small helpers for the report code: screen size from a rotation, network type and availability,
 * list comparison and the main process name.
 */
package com.qb.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Surface;

import com.qb.report.base.NetworkUtil;

import java.util.List;

public class CommonUtils {

    /** The width in the display's natural orientation: rotated 90 or 270 degrees, width and height swap. */
    public static int getScreenWidth(int rotation, int width, int height) {
        // For example, rotation 90 with width 2400 and height 1080 returns 1080.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? width : height;
    }

    public static int getScreenHeight(int rotation, int width, int height) {
        // Mirror of getScreenWidth; ROTATION_270 with width 2400 and height 1080 returns 2400.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? height : width;
    }

    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    /** Same items in the same order; null counts as empty. */
    public static boolean listEquals(List<String> a, List<String> b) {
        // When a is null or empty, the result depends only on b being null or empty. Otherwise
        // List.equals compares items in order, and a null b gives false.
        if (a == null || a.isEmpty()) {
            return b == null || b.isEmpty();
        }
        return a.equals(b);
    }

    /** The process name of the application (its main process). */
    public static String getMainProcessName(Context context) {
        return context.getApplicationInfo().processName;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager or no active network counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
