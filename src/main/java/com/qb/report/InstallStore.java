/*
 * Sends the device's ids and build facts to the device-info URL and keeps the activation time the
 * server returns. update decides whether a post is needed, waits until the did exists, then runs
 * post on the IO executor. post saves the time both in private prefs and as the $activateTime
 * property. While nothing is saved, getActivateTime stays 0, so every update(false) posts again.
 */
package com.qb.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.qb.report.base.IoExecutor;

import net.http.client.HttpClient;

import org.json.JSONObject;

/**
 * 激活时间：把设备信息发给服务器（ReportCore.getDeviceInfoUrl），保存服务器回答的激活时间。
 */
public class InstallStore {
    private static final String PREFS = "qb-report-install";
    private final Context context;
    private final SharedPreferences prefs;

    public InstallStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The activation time the server answered (ms), 0 until it has answered once. */
    public long getActivateTime() {
        return prefs.getLong("activate_time", 0);
    }

    /** Posts the device info (once the did is made) when no activation time is kept yet, or always when refresh is set. */
    public void update(boolean refresh) {
        // With refresh false, a kept non-zero time ends the call; with refresh true it posts even
        // when a time is kept, and a new answer overwrites it.
        if (!refresh && getActivateTime() != 0) {
            return;
        }
        // The post waits until DeviceConfigure delivers a did, so the body's did field is filled;
        // the did passed in is not used, because post reads it again.
        DeviceConfigure.get("did", did -> IoExecutor.getExecutor().execute(this::post));
    }

    private void post() {
        try {
            JSONObject js = new JSONObject();
            js.put("appId", Properties.getInstance().getAppId());
            js.put("pkg", Properties.getInstance().getPackageName());
            js.put("channel", Properties.getInstance().getChannel());
            js.put("appVersion", Properties.getProperty("$appVersion", ""));
            js.put("did", DeviceConfigure.getDid());
            js.put("qid", DeviceConfigure.getQID());
            js.put("oaid", DeviceConfigure.getOaid());
            js.put("imei", DeviceConfigure.getImei(context));
            js.put("imei2", DeviceConfigure.getImei2(context));
            js.put("androidId", DeviceConfigure.getAndroidID(context));
            js.put("brand", Build.BRAND);
            js.put("model", Build.MODEL);
            js.put("osVersion", Build.VERSION.RELEASE);
            js.put("installType", ReportCore.getInstance().getInstallType(context));

            HttpClient.HttpRequest req = new HttpClient.HttpRequestBuilder();
            req.setUrl(ReportCore.getInstance().getDeviceInfoUrl());
            req.setMethod(1);
            req.getHeaders().put("Content-Type", "application/json");
            req.setBody(js.toString().getBytes("UTF-8"));
            HttpClient.HttpResponse res = new HttpClient().execute(req);
            Logger.debug("InstallStore#post: {} {}", res.code, res.body().string());
            if (res.code != 200) {
                return;
            }
            JSONObject answer = new JSONObject(res.body().string());
            JSONObject data = answer.optJSONObject("data");
            long time = data == null ? 0 : data.optLong("activateTime", 0);
            // Saving needs both an answer code of 1 and a non-zero data.activateTime; for example
            // {"code":1,"data":{"activateTime":0}} saves nothing.
            if (answer.optInt("code") == 1 && time != 0) {
                prefs.edit().putLong("activate_time", time).apply();
                Properties.setProperty("$activateTime", String.valueOf(time));
            }
        } catch (Exception e) {
            // Any failure, network or JSON, is logged and leaves the saved time as it was.
            Logger.error(e, "InstallStore#post");
        }
    }
}
