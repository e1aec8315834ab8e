/*
 * The constructor and every setter here keep nothing, so no setting can be read back. In the
 * Aliyun SLS producer, these configure the client that buffers and sends the logs.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;

/**
 * Stand-in for the Aliyun SLS producer (see Log): a client's settings, taken and not used (nothing is sent).
 */
public class LogProducerConfig {
    public LogProducerConfig(Context context, String endpoint, String project, String logstore, String accessKeyId,
                             String accessKeySecret, String securityToken) throws LogProducerException {
    }

    public void setTopic(String topic) {
    }

    public void addTag(String key, String value) {
    }

    public void setPersistentFilePath(String path) {
    }

    public void setPacketLogBytes(int value) {
    }

    public void setPacketLogCount(int value) {
    }

    public void setPacketTimeout(int value) {
    }

    public void setMaxBufferLimit(int value) {
    }

    public void setSendThreadCount(int value) {
    }

    public void setConnectTimeoutSec(int value) {
    }

    public void setSendTimeoutSec(int value) {
    }

    public void setDestroyFlusherWaitSec(int value) {
    }

    public void setDestroySenderWaitSec(int value) {
    }

    public void setCompressType(int value) {
    }

    public void setNtpTimeOffset(int value) {
    }

    public void setMaxLogDelayTime(int value) {
    }

    public void setDropDelayLog(int value) {
    }

    public void setDropUnauthorizedLog(int value) {
    }

    public void setPersistent(int value) {
    }

    public void setPersistentForceFlush(int value) {
    }

    public void setPersistentMaxFileCount(int value) {
    }

    public void setPersistentMaxFileSize(int value) {
    }

    public void setPersistentMaxLogCount(int value) {
    }
}
