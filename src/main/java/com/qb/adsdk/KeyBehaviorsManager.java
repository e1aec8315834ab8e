/*
 * Polls a backend endpoint for a key-behavior config until the server gives a final answer, then
 * hands that answer to the ConfigCallback. initParams must be called before start, because every
 * round reuses requestParams. Each round sends a start event and requests the config. A failure, a
 * bad reply or a non-final status schedules another round after the stored interval. Status 1 or 2
 * ends polling by saving a non-zero k_req_end, which also blocks requests in later runs.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.lordara.common.net.NetCallback;
import com.lordara.common.net.NetClient;
import com.lordara.common.net.NetRequest;
import com.lordara.common.net.NetResponse;
import com.lordara.common.net.RequestParams;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.report.base.ReportAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关键行为管理器
 */
public class KeyBehaviorsManager implements KeyBehaviorsContract {
    /**
     * Set by start. handleConfig and notifyNoConfig skip the notification while it is null.
     */
    private ConfigCallback callback;
    /**
     * Shared by every round and built only by initParams. createTimeMillis is added to it in
     * place, so a value put in one round carries into later ones.
     */
    private RequestParams requestParams = null;

    /**
     * @param context  上下文
     * @param callback 回调
     */
    public void start(final Context context, ConfigCallback callback) {
        this.callback = callback;
        requestConfig(context);
    }

    /**
     * deviceId and appId become empty strings when appInfo is null.
     */
    public void initParams(AdAppInfo appInfo) {
        requestParams = ApiRequestUtils.buildCommonParams(appInfo, "");
        requestParams.put("deviceId", appInfo == null ? "" : appInfo.getDeviceId());
        requestParams.put("appId", appInfo == null ? "" : appInfo.getAppId());
    }

    private void requestConfig(final Context context) {
        // Echoes back the server's last createTimeMillis, saved by the non-final branch of onData.
        // A value of 0 means none has been saved yet, and the key is left out.
        long kctime = (long) SharedPrefsUtils.readPref("qb_ad_key_behaviors", context, "k_c_time", (long) 0);
        if (kctime != 0) requestParams.put("createTimeMillis", kctime);
        // k_req_end stays 0 until a final answer: it becomes 1 after a config is delivered and 2
        // after a skip. Any non-zero value stops further requests, even after a restart, because
        // it is stored.
        int kreqend = (int) SharedPrefsUtils.readPref("qb_ad_key_behaviors", context, "k_req_end", 0);
        if (kreqend == 0 && AdSwitchUtils.isEnabled()) {
            String url = ReportUrlConfig.getInstance().getBaseUrl() + "/adsdk/api/app/core/behavioral/config";
            NetClient client = ApiRequestUtils.getSharedHttpClient();
            if (QBAdLog.isDebug()) {
                String realUrl = NetClient.buildUrl(true, url, requestParams);
                QBAdLog.d("KeyBehaviorsManager#requestCfg 多账户接口 {}", realUrl);
            }
            // The start event is sent on every round, including each retry.
            ReportAnalytics.sendEvent(context, ReportUrlConfig.getInstance().getHeaders(context), "keybehavior_start");
            // One log object is built per round. It is filled and sent only on a code 1 reply or a
            // network failure; other outcomes drop it.
            final Log event = ReportAnalytics.buildLog(ReportUrlConfig.getInstance().getHeaders(context));
            client.request(url, requestParams, new NetCallback(context.getMainLooper()) {

                @Override
                public void onSuccess(NetRequest request, NetResponse<String> response) {
                    try {
                        // Non-success HTTP responses and null bodies both become an empty string,
                        // so both take the retry path.
                        String data = onResponse(response);
                        if (TextUtils.isEmpty(data)) {
                            scheduleNextRequest();
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        // Only a body whose code field is 1 counts. A missing code reads as 0 and
                        // is retried.
                        if (code != 1) {
                            scheduleNextRequest();
                            return;
                        }
                        event.putContent("action", "keybehavior_start_success");
                        event.putContent("code", String.valueOf(response.getCode()));
                        event.putContent("cause", data);
                        ReportAnalytics.send(context, event);
                        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                        if (dataJsonObject != null) {
                            onData(context, dataJsonObject);
                        }
                    } catch (JSONException e) {
                        scheduleNextRequest();
                    }
                }

                @Override
                public void onFailure(NetRequest request, Throwable error) {
                    // Transport errors are reported with their message, or "null" when there is no
                    // error object, and retried on the same interval as bad replies.
                    QBAdLog.e(error, "多账户关键行为请求");
                    event.putContent("action", "keybehavior_start_failure");
                    event.putContent("cause", error == null ? "null" : error.getMessage());
                    ReportAnalytics.send(context, event);
                    scheduleNextRequest();
                }

                private String onResponse(NetResponse<String> response) {
                    if (QBAdLog.isDebug()) {
                        int code = response.getCode();
                        String data = response.getData();
                        QBAdLog.w("KeyBehaviorsManager#onResponse: 多账户关键行为 返回code={}，data={}", code, String.valueOf(data));
                    }
                    if (!response.isSuccessful()) return "";
                    String data = response.getData();
                    return data == null ? "" : data;
                }

                private void onData(Context context, JSONObject dataJsonObject) {
                    // Missing fields fall back to defaults: interval 10 seconds, timeOut 600
                    // seconds and createTimeMillis 0.
                    int status = dataJsonObject.optInt("status", 0);
                    int interval = dataJsonObject.optInt("interval", 10);
                    int timeOut = dataJsonObject.optInt("timeOut", 10 * 60);
                    long createTimeMillis = dataJsonObject.optLong("createTimeMillis", 0);
                    // Status 2 with a config delivers it. Status 2 without one, or status 1, ends
                    // with a skip. Any other status counts as not ready: the server's values are
                    // stored and the next round is scheduled. For example, status 0 with interval
                    // 30 stores 30, the next round runs after 30 * 1000 = 30000 ms, and timeOut
                    // 600 is stored as 600000.
                    if (status == 2) {
                        JSONObject configJsonObject = dataJsonObject.optJSONObject("config");
                        if (configJsonObject != null) {
                            handleConfig(configJsonObject);
                        } else {
                            notifyNoConfig();
                        }
                    } else if (status == 1) {
                        notifyNoConfig();
                    } else {
                        // 保存下来
                        SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_c_time", createTimeMillis);
                        // 刷新间隔时间
                        SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_i_time", interval);
                        // 请求有效时间
                        SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_req_timeout1", timeOut * 1000);
                        // 下次请求
                        scheduleNextRequest();
                    }
                }
            });
        }
    }

    private void scheduleNextRequest() {
        // k_i_time is in seconds, 10 if the server never sent one, and is converted to
        // milliseconds here.
        int refreshInterval = (int) SharedPrefsUtils.readPref("qb_ad_key_behaviors", AdSdk.getInstance().getContext(), "k_i_time", 10);
        scheduleRequest(refreshInterval * 1000);
    }

    private void handleConfig(JSONObject configJsonObject) {
        // The gate is written before the callback, so no later round is requested even if onConfig
        // throws.
        SharedPrefsUtils.putPref("qb_ad_key_behaviors", AdSdk.getInstance().getContext(), "k_req_end", 1);
        if (callback != null) callback.onConfig(configJsonObject);
    }

    private void notifyNoConfig() {
        // The value 2 marks a skip, as opposed to 1 for a delivered config; both close the gate in
        // requestConfig.
        SharedPrefsUtils.putPref("qb_ad_key_behaviors", AdSdk.getInstance().getContext(), "k_req_end", 2);
        if (callback != null) callback.onSkip();
    }

    private void scheduleRequest(long delayMillis) {
        // A delay of 0 or less, such as a server interval of 0, schedules nothing, so polling
        // stops with only a debug warning.
        if (delayMillis > 0) {
            AdSdk.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry uses the SDK context rather than the one given to start, and keeps
                    // the callback and params already held.
                    requestConfig(AdSdk.getInstance().getContext());
                }
            }, delayMillis);
        } else {
            if (QBAdLog.isDebug()) QBAdLog.w("KeyBehaviorsManager#requestCfg delayMillis is error");
        }
    }
}
