/*
 * Sends a one-time activation report and later startup reports to a remote reporting endpoint,
 * choosing between them by whether a marker file exists in the app's files directory. The work
 * runs on the IoExecutor pool: the task polls until a QID is available, waits for the OAID lookup
 * to call back, then builds a JSON body, posts it with HttpClient and records the HTTP status as a
 * ReportAnalytics event. The marker file is created only after an activation request returns 200.
 * From then on, each start sends a startup report instead, and a failed activation is retried on
 * the next start.
 */
package com.qb.report.qb;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.qb.report.DeviceConfigure;
import com.qb.report.Properties;
import com.qb.report.base.ActivityTracker;
import com.qb.report.base.HybridLogger;
import com.qb.report.base.IoExecutor;
import com.qb.report.base.IpUtils;
import com.qb.report.base.MacAddressUtil;
import com.qb.report.base.NetworkUtil;
import com.qb.report.base.ReportAnalytics;

import net.http.client.HttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 激活、启动归因上报
 */
public class AttributionClient {

    /**
     * Default endpoints; the constructor replaces both together with the QA ones when its flag is
     * true.
     */
    private String activeUrl = "https://report-api.analytics.example/report/api/app/device/active/V3";
    private String eventUrl = "https://report-api.analytics.example/report/api/app/device/event";

    public AttributionClient(boolean qa) {
        if (qa) {
            activeUrl = "https://qa-report-api.analytics.example/report/api/app/device/active/V3";
            eventUrl = "https://qa-report-api.analytics.example/report/api/app/device/event";
        }
    }

    /**
     * Returns at once, and the chosen report is sent later on an IoExecutor thread after the QID
     * and OAID waits.
     */
    public void start(final Context context) {
        if (hasLockFile(context)) {
            final Runnable task = () -> waitForQidAndSendStartup(context);
            IoExecutor.getExecutor().execute(task);
        } else {
            final Runnable task = () -> waitForQidAndSendActivation(context);
            IoExecutor.getExecutor().execute(task);
        }
    }

    private boolean hasLockFile(Context context) {
        // Must build the same path as createLockFile, or the existence check would never see the
        // marker and activation would repeat on every start.
        File attributionFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "tracking" + File.separator + "qb_tracking_attr_file_lock");
        if (HybridLogger.isEnabled()) {
            HybridLogger.info("QBAttributionClient#checkFile: path {} {} ", attributionFile.getAbsolutePath(), attributionFile.exists());
        }
        return attributionFile.exists();
    }

    private void waitForQidAndSendStartup(Context context) {
        // Polls every 200 ms with no limit until DeviceConfigure returns a non-empty QID, keeping
        // this pool thread occupied until one appears.
        while (true) {
            String qid = DeviceConfigure.getQID();
            if (!TextUtils.isEmpty(qid)) {
                final CountDownLatch latch = new CountDownLatch(1);
                // The latch lets this background thread block until the asynchronous OAID lookup
                // calls back. The id passed to the callback is not used; only its completion
                // matters.
                DeviceConfigure.get("oaid", id -> onOaidReadyForStartup(latch, id));
                try {
                    // An interrupt ends the wait early, and the startup report is still sent.
                    latch.await();
                } catch (InterruptedException ignored) {
                }
                sendStartup(context);
                return;
            }
            try {
                // An interrupt only cuts this pause short, and the loop goes on polling.
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void waitForQidAndSendActivation(Context context) {
        while (true) {
            String qid = DeviceConfigure.getQID();
            HybridLogger.info("QBAttributionClient#run: qid {}", qid);
            if (!TextUtils.isEmpty(qid)) {
                final CountDownLatch latch = new CountDownLatch(1);
                // Waiting for the OAID matters here because sendActivation reads
                // DeviceConfigure.getOaid() into the request body.
                DeviceConfigure.get("oaid", id -> onOaidReadyForActivation(latch, id));
                try {
                    latch.await();
                } catch (InterruptedException ignored) {
                }
                HybridLogger.info("QBAttributionClient#run: oaid {}", DeviceConfigure.getOaid());
                sendActivation(context);
                return;
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private static void onOaidReadyForStartup(CountDownLatch latch, String oaid) {
        latch.countDown();
    }

    private static void onOaidReadyForActivation(CountDownLatch latch, String oaid) {
        latch.countDown();
    }

    /**
     * Creates the tracking directory first when it is missing and leaves an existing marker as it
     * is. An IOException propagates to the catch in sendActivation.
     */
    private void createLockFile(Context context) throws IOException {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "tracking" + File.separator + "qb_tracking_attr_file_lock");
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            file.createNewFile();
        }
    }

    /**
     * Posts a small "startup" event holding the app id, QID and IPv6 address to the event
     * endpoint, then reports the status code. Any exception, including a network failure, is
     * caught and printed, so a failed startup report is not retried.
     */
    private void sendStartup(Context context) {
        try {
            String appId = Properties.getInstance().getAppId();
            String qid = DeviceConfigure.getQID();

            HttpClient httpClient = new HttpClient();
            HttpClient.HttpRequest builder = new HttpClient.HttpRequestBuilder();

            builder.setUrl(eventUrl);
            builder.setMethod(1);

            JSONObject js = new JSONObject();
            js.put("event", "startup");
            js.put("appId", appId);
            js.put("smDid", qid);
            js.put("ipv6", IpUtils.getIpv6Address());

            String reqBody = js.toString();
            builder.setBody(reqBody.getBytes());

            HttpClient.HttpRequest req = builder;
            HttpClient.HttpResponse res = httpClient.execute(req);
            // The response body is read even when logging is off, and this happens before the
            // status is recorded.
            String resBody = res.body().string();

            if (HybridLogger.isEnabled()) {
                HybridLogger.info("QBAttributionClient#run: url {}", req.getUrl());
                Map<String, String> headers = req.getHeaders();
                StringBuilder sb = new StringBuilder();
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        sb.append(key).append(":").append(headers.get(key)).append("\n");
                    }
                }
                HybridLogger.info("QBAttributionClient#run: headers\n{}", sb.toString());
                HybridLogger.info("QBAttributionClient#run: reqBody\n{}", reqBody);
                HybridLogger.info("QBAttributionClient#run: response {}", resBody);
            }
            int code = res.code;
            // Whatever the status code is, it goes out as the label of a cs_startup_status log
            // built from the activity tracker's current parameters.
            Log log = ReportAnalytics.buildLog(ActivityTracker.getInstance().getParams(context));
            log.putContent("action", "cs_startup_status");
            log.putContent("label", String.valueOf(code));
            ReportAnalytics.send(context, log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers app properties and device identifiers into the activation JSON and posts it to the
     * activation endpoint. App properties that are missing fall back to empty strings.
     */
    private void sendActivation(Context context) {
        try {
            String appId = Properties.getInstance().getAppId();
            String pkg = Properties.getInstance().getPackageName();
            String qid = DeviceConfigure.getQID();
            String channel = Properties.getInstance().getChannel();
            String deviceId = Properties.getInstance().getDeviceId();
            String appVersion = Properties.getProperty("$appVersion", "");
            String sdkVersion = Properties.getProperty("$trackingVersion", "");
            String activeTime = Properties.getProperty("$activateTime", "");
            // For example, a device with SDK level 30 and release "11" gives
            // "<brand>-<model>-30-11", which is sent as osVersion.
            String reqDataStr = Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE;

            HttpClient httpClient = new HttpClient();
            HttpClient.HttpRequest builder = new HttpClient.HttpRequestBuilder();

            builder.setUrl(activeUrl);
            builder.setMethod(1);

            JSONObject js = new JSONObject();
            js.put("appId", appId);
            js.put("pkg", pkg);
            js.put("appVersion", appVersion);
            js.put("sdkVersion", sdkVersion);
            js.put("activeTime", activeTime);
            js.put("umDid", deviceId);
            js.put("smDid", qid);
            js.put("imei", DeviceConfigure.getImei(context));
            js.put("oaid", DeviceConfigure.getOaid());
            js.put("androidId", DeviceConfigure.getAndroidID(context));
            js.put("os", "Android");
            js.put("channel", channel);
            js.put("brandCode", Build.MANUFACTURER);
            js.put("modelType", Build.MODEL);
            js.put("osVersion", reqDataStr);
            js.put("mac", MacAddressUtil.getMacAddress(context));
            js.put("ipv6", IpUtils.getIpv6Address());
            js.put("netWorkType", NetworkUtil.getNetworkType(context));
            js.put("resolution", NetworkUtil.getScreenResolution(context));
            js.put("carrier", NetworkUtil.getOperatorName(context));
            // The key is added only when $appQIDMode is "2"; with the default "1" or any other
            // value it is left out.
            if ("2".equals(Properties.getProperty("$appQIDMode", "1"))) {
                js.put("isNeedCheckVirtual", 0);
            }

            String reqBody = js.toString();
            builder.setBody(reqBody.getBytes());

            HttpClient.HttpRequest req = builder;
            HttpClient.HttpResponse res = httpClient.execute(req);
            String resBody = res.body().string();

            if (HybridLogger.isEnabled()) {
                HybridLogger.info("QBAttributionClient#run: url {}", req.getUrl());
                Map<String, String> headers = req.getHeaders();
                StringBuilder sb = new StringBuilder();
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        sb.append(key).append(":").append(headers.get(key)).append("\n");
                    }
                }
                HybridLogger.info("QBAttributionClient#run: headers\n{}", sb.toString());
                HybridLogger.info("QBAttributionClient#run: reqBody\n{}", reqBody);
                HybridLogger.info("QBAttributionClient#run: response {}", resBody);
            }
            int code = res.code;
            Log log = ReportAnalytics.buildLog(ActivityTracker.getInstance().getParams(context));
            log.putContent("action", "cs_active_status");
            log.putContent("label", String.valueOf(code));
            ReportAnalytics.send(context, log);
            // Only a 200 creates the marker. Any other code leaves no file, so the next start
            // sends activation again.
            if (code == 200) {
                createLockFile(context);
            }
        } catch (Exception e) {
            // If the failure happens before the lock file is created, activation is attempted
            // again on the next start.
            HybridLogger.error(e, "QBAttributionClient#run");
        }
    }
}
