/*
 * Spins a view through ten full turns in ten seconds at constant speed, as one animation started
 * at once.
 */
package com.melnetec.superclean.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 扫描页的旋转动画
 */
public class RotationAnimUtils {

    /** 匀速转 10 圈（每圈 1 秒） */
    public static void rotateTenTimes(View view) {
        // 3600 degrees is 10 × 360. The animator is neither kept nor returned.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 3600f);
        animator.setDuration(10000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
