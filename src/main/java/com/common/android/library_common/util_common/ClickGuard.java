/*
 * Debounces clicks with two independent static timestamps, so two groups of buttons are throttled
 * separately. A call succeeds only if at least 1000 ms have passed since the last allowed call of
 * its group; a refused call leaves the timestamp unchanged.
 */
package com.common.android.library_common.util_common;

/**
 * @Class:  按钮防抖
 **/
public class ClickGuard {

    // 记录上一次点击时间
    private static long lastClickTime = 0;

    // 记录另一组按钮的上一次点击时间
    private static long lastClickTimeSecondary = 0;

    /**
     * 判断是否允许点击
     *
     * @return true 允许点击，false 不允许点击
     */
    public static boolean isAllowedClick() {
        long currentTime = System.currentTimeMillis();
        // For example, after a call is allowed at t=5000, a call at 5999 is refused and one at
        // 6000 passes.
        if (currentTime - lastClickTime < 1000) {
            // 不允许点击
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    /**
     * 判断是否允许点击
     *
     * @return true 允许点击，false 不允许点击
     */
    public static boolean isAllowedSecondaryClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTimeSecondary < 1000) {
            // 不允许点击
            return false;
        }
        lastClickTimeSecondary = currentTime;
        return true;
    }
}
