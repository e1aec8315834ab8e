/*
 * Singleton over ThirdPartySdkFactory; the holder class builds the instance on the first
 * getInstance call. Activation callbacks join the factory's pending tasks, and startReyunActive
 * triggers the factory's device-info update with ReportCore's context.
 */
package com.qb.report.reyun;

import com.qb.report.ReportCore;
import com.qb.report.qb.ThirdPartySdkFactory;

/**
 * 激活归因适配器：即 ThirdPartySdkFactory（同一 prefs "qb-report-reyun-adapter"），加上广告 SDK 调用的入口。
 */
public class ReyunAdapter extends ThirdPartySdkFactory {

    public static ReyunAdapter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Runs after activation, with the other pending tasks. */
    public void setActivateRunnable(Runnable runnable) {
        addPendingTask(runnable);
    }

    /** Activates now if activation is still waiting (below API 29 it waits for the device info). */
    public void startReyunActive() {
        updateDeviceInfo(ReportCore.getInstance().getContext());
    }

    private static final class InstanceHolder {
        private static final ReyunAdapter INSTANCE = new ReyunAdapter();
    }
}
