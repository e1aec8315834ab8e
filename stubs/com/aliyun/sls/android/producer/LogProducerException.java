package com.aliyun.sls.android.producer;

/** Stand-in for the Aliyun SLS producer (see Log): a bad producer configuration. */
public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
