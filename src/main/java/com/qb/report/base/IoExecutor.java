/*
 * Hands out one lazily created, shared thread pool whose threads come from a private factory.
 */
package com.qb.report.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IoExecutor {
    private static ExecutorService executor;

    public static ExecutorService getExecutor() {
            // Zero core threads, no practical upper bound and a SynchronousQueue mean each task
            // goes straight to an idle thread or to a new one, and idle threads exit after 60
            // seconds.
            if (executor == null)
                executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,60L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        new IoThreadFactory());
            return executor;
    }

    private static final class IoThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter;
        private final ThreadGroup group;
        private final String namePrefix;

        IoThreadFactory() {
            this.threadCounter = new AtomicInteger(1);
            final SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, otherwise the
            // creating thread's group.
            this.group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "fc-io-pool-thread-";
        }

        @Override
        public Thread newThread(final Runnable r) {
            // Threads are named fc-io-pool-thread-1, -2 and so on, and are forced to non-daemon
            // and normal priority whatever the creator's settings.
            final Thread thread = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
