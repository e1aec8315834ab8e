package com.aliyun.sls.android.producer;

/**
 * Stand-in for the Aliyun SLS Android producer (com.aliyun.sls.android.producer), not served by any
 * registry (it has native code): one log record; nothing is sent, so its fields are not kept.
 */
public class Log {

    public void putContent(String key, String value) {
    }
}
