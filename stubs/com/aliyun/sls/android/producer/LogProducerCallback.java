package com.aliyun.sls.android.producer;

/** Stand-in for the Aliyun SLS producer (see Log): the result of a send. */
public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
