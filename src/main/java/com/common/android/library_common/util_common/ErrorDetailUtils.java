/*
 * Returns true only when the FLAG_DEBUGGABLE bit is set in the app's ApplicationInfo flags.
 */
package com.common.android.library_common.util_common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 是否向用户显示错误详情：仅调试包显示
 */
public class ErrorDetailUtils {

    public static boolean shouldShowDetail(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
