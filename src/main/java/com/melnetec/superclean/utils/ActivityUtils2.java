package com.melnetec.superclean.utils;

import android.app.Activity;

/**
 * Activity 状态
 */
public class ActivityUtils2 {

    /** 未结束、未销毁 */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
