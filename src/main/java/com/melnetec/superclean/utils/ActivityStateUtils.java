/*
 * Delegates the activity liveness check entirely to the ad SDK's ActivityUtils.isAvailable.
 */
package com.melnetec.superclean.utils;

import android.app.Activity;

import com.qb.adsdk.util.ActivityUtils;

/**
 * Activity 状态
 */
public class ActivityStateUtils {

    /** 未结束、未销毁 */
    public static boolean isActivityAlive(Activity activity) {
        return ActivityUtils.isAvailable(activity);
    }
}
