/*
 * Handles each progress frame. For the default and video types it shows the animated value as a
 * size and shifts the background colour; other types show it as a one-decimal percentage.
 */
package com.melnetec.superclean.activity.home;

import android.animation.ValueAnimator;

import com.common.android.library_common.fragment.utils.NumberFormats;
import com.melnetec.superclean.utils.CleanUtils;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StartProgressRunnable runnable;

    ProgressUpdateListener(StartProgressRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            float percent = (float) animation.getAnimatedValue();
            if (runnable.deleteTask.rublishing.cleanType == FG_CleanRublishing.TYPE_DEFAULT || runnable.deleteTask.rublishing.cleanType == FG_CleanRublishing.TYPE_VIDEO_CLEAN) {
                if (runnable.deleteTask.rublishing.mTvPercent != null) {
                    // The value is cut to a long before formatting, and spaces are removed from
                    // the formatted text.
                    runnable.deleteTask.rublishing.mTvPercent.setText(CleanUtils.formatSize(runnable.deleteTask.rublishing.getActivity(), (long) percent).replace(" ", ""));
                }

                // Counts down: 0 gives 1 (red end) and targetPercent gives 0 (green end); with
                // target 1000, value 250 gives 0.75.
                float progressPercent = 1f-(percent / runnable.deleteTask.rublishing.targetPercent);
                runnable.deleteTask.rublishing.updateBackgroundColor(progressPercent);
            } else if (runnable.deleteTask.rublishing.mTvPercent != null) {
                runnable.deleteTask.rublishing.mTvPercent.setText(NumberFormats.formatOneDecimal(percent) + "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
