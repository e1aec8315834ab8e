/*
 * Turns event data into log records and queues them on one lazily created log producer client
 * shared by the whole process. onEvent merges the tracker's current fields with action, label and
 * value, sendEvent uses caller-supplied fields instead, and send queues a record that is already
 * built. All three call initClient first. If client creation throws, the client stays null, those
 * records are dropped, and the next call tries again.
 */
package com.qb.report.base;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class ReportAnalytics {
    static LogProducerClient client;

    /**
     * Copies each entry that has a non-empty key, then always adds app_send_ts, the current time
     * in epoch milliseconds.
     */
    public static Log buildLog(Map<String, String> params) {
        Log log = new Log();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    log.putContent(key, params.get(key));
                }
            }
        }
        log.putContent("app_send_ts", String.valueOf(System.currentTimeMillis()));
        return log;
    }

    public static void onEvent(Context context, String action) {
        onEvent(context, action, null, null);
    }

    public static void onEvent(Context context, String action, String label) {
        onEvent(context, action, label, null);
    }

    public static void onEvent(Context context, String action, String label, String value) {
        Log log = buildLog(ActivityTracker.getInstance().getParams(context));
        log.putContent("action", action);
        // An empty or null label or value is left out instead of being sent blank.
        if (!TextUtils.isEmpty(label))
            log.putContent("label", label);
        if (!TextUtils.isEmpty(value))
            log.putContent("value", value);
        // The client is created only after the record is built, so the first event also triggers
        // client creation.
        initClient(context);
        if (client != null)
            client.addLog(log);
    }

    public static void initClient(Context context) {
        // The first successful build is reused for all later calls.
        if (client != null) {
            return;
        }

        try {
            LogProducerConfig config = new LogProducerConfig(context, "https://cn-shanghai.log.aliyuncs.com",
                    "android-sdk-log", "android-sdk-log", "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", "");

            config.setTopic("test_topic");
            config.addTag("test", "test_tag");

            // Packet size is set to 1 MiB or 1024 records, and the buffer limit to 64 MiB.
            config.setPacketLogBytes(1024 * 1024);
            config.setPacketLogCount(1024);
            config.setPacketTimeout(3000);
            config.setMaxBufferLimit(64 * 1024 * 1024);
            config.setSendThreadCount(1);
            config.setConnectTimeoutSec(10);
            config.setSendTimeoutSec(10);
            config.setDestroyFlusherWaitSec(2);
            config.setDestroySenderWaitSec(2);
            config.setCompressType(1);
            config.setNtpTimeOffset(3);
            config.setMaxLogDelayTime(604800);
            config.setDropDelayLog(0);
            config.setDropUnauthorizedLog(0);

            // Logs are persisted to a file in the app's files directory
            config.setPersistent(1);
            // The path is the files directory, the platform separator, then qb_log_data.dat.
            config.setPersistentFilePath(context.getFilesDir() + String.format("%sqb_log_data.dat", File.separator));

            config.setPersistentForceFlush(0);
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1048576);
            config.setPersistentMaxLogCount(65536);

            LogProducerCallback callback = new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    android.util.Log.i("ALIYUN", String.format("resultCode: %d, reqId: %s, errorMessage: %s, logBytes: %d, compressedBytes: %d",
                            resultCode, reqId, errorMessage, logBytes, compressedBytes));
                }
            };

            // The send callback is only used while logging is enabled
            if (!HybridLogger.isEnabled())
                callback = null;

            client = new LogProducerClient(config, callback);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    public static void send(Context context, Log log) {
        initClient(context);
        if (client != null)
            client.addLog(log);
    }

    /**
     * Unlike onEvent, only the given map plus the action and send time are logged; tracker fields
     * are not added.
     */
    public static void sendEvent(Context context, Map<String, String> params, String action) {
        Log log = buildLog(params);
        log.putContent("action", action);
        initClient(context);
        if (client != null)
            client.addLog(log);
    }


}
