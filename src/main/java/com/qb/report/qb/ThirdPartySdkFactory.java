/*
 * Keeps a process-wide activation status, persisted in SharedPreferences, and uses it to decide
 * when to start AttributionClient and run queued tasks. init restores the stored status. An
 * activated install schedules attribution at once. An unknown one is marked activated immediately
 * on API 29 and above, and below that only when updateDeviceInfo is called. Scheduling posts the
 * attribution start to the main thread and runs queued tasks five seconds later. For an unknown
 * status, init also compares the did and qid lookups and reports get_d_q when they differ.
 */
package com.qb.report.qb;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.qb.report.DeviceConfigure;
import com.qb.report.base.ReportAnalytics;
import com.qb.report.base.ThirdPartySdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPartySdkFactory implements ThirdPartySdk {
    public static final int STATUS_NOT_ACTIVATED = 0;
    public static final int STATUS_ACTIVATED = 1;
    public static final int STATUS_UNKNOWN = -1;

    private Context context;
    private AttributionClient client;
    /**
     * Overwritten by init with the stored value; in this class only markActivated writes a status,
     * and it always writes STATUS_ACTIVATED.
     */
    private int status = STATUS_UNKNOWN;
    private List<Runnable> pendingTasks = null;
    private boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    @Override
    public void init(Context context, boolean qa) {
        this.context = context;
        client = new AttributionClient(qa);
        status = context.getSharedPreferences("qb-report-reyun-adapter", Context.MODE_PRIVATE)
                .getInt("status", STATUS_UNKNOWN);
        // A stored STATUS_NOT_ACTIVATED matches neither branch, so nothing is scheduled and no did
        // lookup starts.
        if (status == STATUS_ACTIVATED) {
            resumeActivation(context);
        } else if (status == STATUS_UNKNOWN) {
            if (Build.VERSION.SDK_INT >= 29) {
                markActivated(context);
            }
            fetchDid();
        }
    }

    private void markActivated(Context context) {
        scheduleReport(context);
        status = STATUS_ACTIVATED;
        // apply writes asynchronously, but the in-memory status is already set, so a later
        // updateDeviceInfo call will not schedule a second time.
        context.getSharedPreferences("qb-report-reyun-adapter", Context.MODE_PRIVATE)
                .edit()
                .putInt("status", status)
                .apply();
    }

    private void resumeActivation(Context context) {
        scheduleReport(context);
    }

    private void fetchDid() {
        DeviceConfigure.get("did", this::fetchQid);
    }

    @Override
    public void updateDeviceInfo(Context context) {
        if (status == STATUS_UNKNOWN) {
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29 and above, init has already marked activation, so nothing is left to
                // do here.
                return;
            }
            markActivated(context);
        }
    }

    private void runPendingTasks(Context context) {
        onPrepared(context);
        if (pendingTasks == null) {
            return;
        }
        for (Runnable task : pendingTasks) {
            task.run();
        }
    }

    private void onPrepared(Context context) {
    }

    private void fetchQid(final String old) {
        DeviceConfigure.get("qid", qid -> reportIfChanged(old, qid));
    }

    private void reportIfChanged(String old, String qid) {
        // When the did and qid lookups return equal values, no event is sent.
        if (old.equals(qid)) {
            return;
        }
        ReportAnalytics.onEvent(context, "get_d_q", old, qid);
    }

    private void scheduleReport(final Context context) {
        // Two separate posts are made: attribution starts on a later main-loop turn, and queued
        // tasks run 5000 ms after scheduling.
        new Handler(Looper.getMainLooper()).post(() -> startAttribution(context));
        new Handler(Looper.getMainLooper()).postDelayed(() -> runPendingTasks(context), 5000L);
    }

    @Deprecated
    public void onEvent(Context context, String action, final Map<String, String> properties) {
    }

    @Deprecated
    public void release() {
    }

    private void startAttribution(Context context) {
        client.start(context);
    }

    public void removePendingTask(Runnable runnable) {
    }

    public void addPendingTask(Runnable runnable) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(runnable);
    }

    public static ThirdPartySdkFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The holder class delays creating the singleton until getInstance is first called, and class
     * initialization ensures it is created only once.
     */
    private static final class InstanceHolder {
        private static final ThirdPartySdkFactory INSTANCE = new ThirdPartySdkFactory();
    }
}
