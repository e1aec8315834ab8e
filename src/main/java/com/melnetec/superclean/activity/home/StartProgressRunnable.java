/*
 * Runs on the UI thread after deletion. It builds a three-second linear animator from 0 to the
 * fragment's targetPercent and stores it on the fragment so lifecycle callbacks can reach it. The
 * update and end listeners reach the fragment and the deletion total through this object.
 */
package com.melnetec.superclean.activity.home;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

class StartProgressRunnable implements Runnable {
    final DeleteFilesTask deleteTask;
    final long totalSize;

    StartProgressRunnable(DeleteFilesTask deleteTask, long totalSize) {
        this.deleteTask = deleteTask;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {

        // Overwrites the fragment's progressAnimator reference.
        deleteTask.rublishing.progressAnimator = ValueAnimator.ofFloat(0.0f, deleteTask.rublishing.targetPercent);
        deleteTask.rublishing.progressAnimator.setDuration(3000);
        deleteTask.rublishing.progressAnimator.setInterpolator(new LinearInterpolator());

        deleteTask.rublishing.progressAnimator.addListener(new ProgressEndListener(this));
        deleteTask.rublishing.progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        deleteTask.rublishing.progressAnimator.start();
    }
}
