/*
 * Thin wrappers that pass screen size and dp/px conversion straight through to the common
 * library's ScreenUtils, so the ad code only depends on this class.
 */
package com.qb.adsdk.util;

import android.content.Context;

import com.common.android.library_common.util_common.ScreenUtils;

/**
 * 屏幕尺寸与 dp/px 换算（同 ScreenUtils）
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.DensityUtils2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.DensityUtils2.getScreenHeight(context);
    }

    /**
     * The result is whatever ScreenUtils.dp2px returns, as an int.
     */
    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static float px2dip(Context context, float px) {
        return ScreenUtils.px2dp(context, px);
    }
}
