/*
 * Ends the progress count by starting the fragment's finish animation with the total size the
 * worker thread summed, unless the host activity is gone.
 */
package com.melnetec.superclean.activity.home;

import android.animation.Animator;

import com.common.android.library_common.log.LogUtil;

class ProgressEndListener implements Animator.AnimatorListener {
    final StartProgressRunnable runnable;

    ProgressEndListener(StartProgressRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtil.error("animtest", "1");
        // Animator.cancel also reaches onAnimationEnd, so this isAlive check decides whether a
        // cancelled count still moves on.
        if (runnable.deleteTask.rublishing.isAlive()) {
            runnable.deleteTask.rublishing.playFinishAnimation(runnable.totalSize);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
