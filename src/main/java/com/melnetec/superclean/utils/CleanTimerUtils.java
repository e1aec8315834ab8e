/*
 * Posts ET_Clean with the task id to the default EventBus on the main thread after the delay;
 * nothing is kept, so a post cannot be cancelled.
 */
package com.melnetec.superclean.utils;

import android.os.Handler;
import android.os.Looper;

import com.melnetec.superclean.bean.eventtypes.ET_Clean;

import org.greenrobot.eventbus.EventBus;

/**
 * 定时任务：延时后在主线程发出 ET_Clean(taskId)
 */
public class CleanTimerUtils {

    public static void scheduleCleanTaskAfter(final int taskId, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ET_Clean(taskId));
            }
        }, delayMs);
    }
}
