/*
 * Flushes the tracker's queued reports the first time report is called; every later call returns
 * at once.
 */
package com.qb.adsdk;

/**
 * 策略就绪后首次上传初始化时排队的事件（每个进程一次）
 */
public class InitReporter {
    private static boolean reported = false;

    public static void report() {
        if (reported) {
            return;
        }
        reported = true;
        AdEventTracker.getInstance().flushReports();
    }
}
