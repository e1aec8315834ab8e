/*
 * Runs a submitted task; implementations decide when it runs and on which thread.
 */
package com.qb.report;

/**
 * 任务执行器
 */
public interface TaskExecutor {
    void execute(Runnable task);
}
