package com.aliyun.sls.android.producer;

/**
 * Stand-in for the Aliyun SLS producer (see Log): takes the logs added to it and sends nothing.
 */
public class LogProducerClient {

    /**
     * The callback is dropped, so onCall never runs; the real producer client reports each send's
     * result through it.
     */
    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
    }

    public void addLog(Log log) {
    }
}
