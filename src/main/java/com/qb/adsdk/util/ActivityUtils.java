/*
 * Tells whether an activity can still host an ad: a null, finishing or destroyed activity cannot.
 */
package com.qb.adsdk.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * 页面可用于展示广告：未结束、未销毁
     */
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
