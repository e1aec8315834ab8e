/*
 * Implements TaskExecutor with one named worker thread; the context is not used.
 */
package com.qb.report;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread, so events are built and stored in the order they were reported.
 */
public class TaskExecutorImpl implements TaskExecutor {
    /**
     * Tasks queue without a bound and each one waits for the one before it, so a slow task delays
     * every later task.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "qr-task-thread"));

    public TaskExecutorImpl(Context context) {
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
