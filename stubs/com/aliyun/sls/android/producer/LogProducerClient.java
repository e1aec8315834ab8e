package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun SLS producer (see Log): keeps the logs added to it (it sends nothing).
 */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final List<Log> logs = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public synchronized void addLog(Log log) {
        logs.add(log);
    }
}
