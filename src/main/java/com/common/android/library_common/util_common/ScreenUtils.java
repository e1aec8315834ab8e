/*
 * Screen helpers that read the resources' DisplayMetrics for density and pixel size, and convert
 * between dp and px.
 */
package com.common.android.library_common.util_common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * DensityUtils2.getDensity(context) + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        // No rounding: the result may be fractional, for example 28 px / 2.75 is about 10.18 dp.
        return px / DensityUtils2.getDensity(context);
    }

    public static class DensityUtils2 {

        public static float getDensity(Context context) {
            return metrics(context).density;
        }

        public static int getScreenWidth(Context context) {
            return metrics(context).widthPixels;
        }

        public static int getScreenHeight(Context context) {
            return metrics(context).heightPixels;
        }

        private static DisplayMetrics metrics(Context context) {
            return context.getResources().getDisplayMetrics();
        }
    }
}
