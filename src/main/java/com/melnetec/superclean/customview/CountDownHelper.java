/*
 * Runs a countdown on the main thread's Handler. Each tick reports the remaining time, subtracts
 * the interval and reposts itself. onFinish fires on the first tick that finds nothing left.
 */
package com.melnetec.superclean.customview;

import android.os.Handler;
import android.os.Looper;

/**
 * 可暂停的倒计时：start 开始或继续，pause 暂停，cancel 取消
 */
public abstract class CountDownHelper {

    private final long interval;
    private long remaining;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already posted before pause or cancel stops here.
            if (!running) return;
            if (remaining <= 0) {
                running = false;
                onFinish();
                return;
            }
            // Reports before subtracting: with 3000 ms and a 1000 ms interval, the ticks show
            // 3000, 2000 and 1000, and onFinish comes one interval later. The first tick runs
            // immediately on start.
            onTick(remaining);
            remaining -= interval;
            handler.postDelayed(this, interval);
        }
    };

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        this.remaining = millisInFuture;
        this.interval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        // Prevents two tick chains from running at once.
        if (running) return;
        running = true;
        handler.post(tick);
    }

    /**
     * pause and cancel do the same thing and both keep remaining, so start resumes from where
     * either left off.
     */
    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
