/*
 * Decides when to send the one-time key-behavior report for this install and records that it was
 * sent. Configs arrive from attribution through applyConfig or from a poller through
 * applyAdReports, and reportConfigs spreads them over three counters (a per-unit manager, a price
 * rule and a custom-event counter) plus an hour limit, a chance rate and a mode kept in shared
 * preferences. Ad shows and custom events feed those counters; when one reports its threshold met,
 * trigger runs the chance and hour checks and then the app's activation callback or the default
 * one. The public getters call ensureInit before handing out a counter.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qb.adsdk.filter.QBAdLog;
import com.qb.report.base.ReportAnalytics;
import com.qb.report.reyun.ReyunAdapter;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class KeyBehaviorsController implements SdkBridge {
    /**
     * Runs when mode is not 1, or when mode is 1 and the app set no callback; it sends two
     * analytics events and a tracking event, then registers the tracking device id as the account,
     * and does nothing without an SDK context.
     */
    private static final Runnable DEFAULT_ACTIVE_CALLBACK = new Runnable() {
        private void reportRegister() {
            HashMap<String, String> ioParams = new HashMap<>(2);
            ioParams.put("param1", "1");
            int ipu = AdSdk.getInstance().getSessionCount();
            ioParams.put("param2", String.valueOf(ipu));
            AdSdk.getInstance().onTrackingIOEvent("event_1", ioParams);
            QBAdLog.d("KeyBehaviors#show: success onTrackingIOEvent... ipu {}", ipu);
            // Any Throwable from the tracking library, including a missing class, is dropped so it
            // never escapes the callback.
            try {
                Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
            } catch (Throwable ignore) {}
        }

        @Override
        public void run() {
            if (null != AdSdk.getInstance().getContext()) {
                QBAdLog.d("KeyBehaviors#show: success sendEvent __cust_event_1...");
                Map<String, String> params = new HashMap<>(1);
                params.put("amount", "1");
                MobclickAgent.onEvent(AdSdk.getInstance().getContext(), "__cust_event_1", params);
                Map<String, String> params2 = new HashMap<>(1);
                params2.put("userid", AdSdk.getInstance().getAppChannel());
                MobclickAgent.onEvent(AdSdk.getInstance().getContext(), "__register", params2);
                reportRegister();
            }
        }
    };
    private KeyBehaviorsManager configPoller;
    private PriceRule countManager;
    private KeyBehaviorManager reportManager;
    private CustomKeyBehaviorCounter unitManager;
    private KeyBehaviorsAttributionClient attributionClient;
    private KeyBehaviorsCountDerivative derivativeCounter;
    /**
     * Makes the preference load and the initial update calls in ensureInit happen once per
     * process.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Persisted under is_report_success; once true, no further trigger runs, even across restarts.
     */
    private boolean reportSuccess = false;

    /**
     * Zero turns the hour check off; otherwise trigger stops when more than this many hours have
     * passed since app open.
     */
    private int hourLimit = 0;
    /**
     * Compared with a random number from 0 to 99, so 0 never stops the trigger and 100 or more
     * always does.
     */
    private int chanceRate = 0;
    private Runnable activeCallback = DEFAULT_ACTIVE_CALLBACK;
    /**
     * At the default 0, onLvtEvent returns before the price check, so the active call needs
     * parseDeductActiveConfig first.
     */
    private long deductTimeMillis = 0;
    private float deductPrice = 0;

    /**
     * Counters are created on first use with the given context; reportManager gets
     * derivativeCounter as its reporter when it is created.
     */
    private void ensureInit(Context context) {
        if (countManager == null) {
            countManager = new PriceRule(context);
        }
        if (reportManager == null) {
            reportManager = new KeyBehaviorManager(context);
            reportManager.setReporter(derivativeCounter);
        }
        if (unitManager == null) {
            unitManager = new CustomKeyBehaviorCounter(context);
        }
        if (!initialized.get()) {
            initialized.set(true);
            reportSuccess = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "is_report_success", false);
            hourLimit = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "hour", 0);
            chanceRate = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "chance", 0);
            reportManager.update(null, null,true);
            countManager.update("", "",true);
            unitManager.update(null, null,true);
        }
    }

    @Override
    public void onCustomEvent(Context context, String eventKey) {
        if (TextUtils.isEmpty(eventKey)) return;
        QBAdLog.d("KeyBehaviors#show: onCustomEvent {}", eventKey);
        ensureInit(context);
        // Once a report has succeeded, custom events are no longer counted.
        if (reportSuccess) return;
        if (unitManager.recordBehavior(eventKey)) {
            trigger(context, "");
        }
    }

    @Override
    public void onEvent(Context context, String key) {
        // key is passed on as the attribution app key.
        attributionClient.requestAttribution(context, key);
    }

    private static final class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, which the JVM does only
         * once, so one controller exists per process.
         */
        private static final KeyBehaviorsController INSTANCE = new KeyBehaviorsController();
    }
    private KeyBehaviorsController() {
        configPoller = new KeyBehaviorsManager();
        attributionClient = new KeyBehaviorsAttributionClient();
        derivativeCounter = new KeyBehaviorsCountDerivative();
    }
    public static SdkBridge getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public CustomKeyBehaviorCounter getUnitManager(Context context) {
        ensureInit(context);
        return unitManager;
    }

    @Override
    public void parseDeductActiveConfig(Context context, int timeSec, float price) {
        QBAdLog.d("KeyBehaviorsManager#parseDeductActiveConfig: time[{}] price[{}]", timeSec, price);
        // Seconds become milliseconds as a long, so 600 gives 600000 with no int overflow.
        deductTimeMillis = timeSec * 1000L;
        deductPrice = price;
    }

    @Override
    public void applyConfig(Context context, JSONObject data) {
        // A missing "new_core_behavioral" object throws a NullPointerException that is swallowed,
        // so nothing is saved, but the listener and config load below still run.
        try {
            JSONObject newUserData = data.optJSONObject("new_core_behavioral");
            derivativeCounter.saveConfig(context, newUserData.toString());
        } catch (Exception e) {}
        // The listener is set before loadConfig because loadConfig can apply a config at once when
        // attribution is already ready.
        attributionClient.setListener(context, new KeyBehaviorsContract.ConfigCallback() {
            @Override
            public void onConfig(JSONObject config) {
                reportConfigs(AdSdk.getInstance().getContext(), config);
            }

            // A skipped attribution config leaves the counters unchanged.
            @Override
            public void onSkip() {

            }
        });
        attributionClient.loadConfig(data);
    }

    private void sendStartEvent(String from) {
        reportEvent(AdSdk.getInstance().getContext(), "key_start_event", "source", from);
    }
    private void sendSuccessEvent(String scene, String from) {
        reportEvent(AdSdk.getInstance().getContext(), "key_success_event_" + scene, "source", from);
    }
    @Override
    public void saveHourAndChance(Context context, int hour, int chance) {
        // Preferences are written only when a value changes; the fields keep the latest values for
        // trigger.
        if (hourLimit != hour) {
            hourLimit = hour;
            SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "hour", hour);
        }
        if (chanceRate != chance) {
            chanceRate = chance;
            SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "chance", chance);
        }
    }
    @Override
    public PriceRule getCountManager(Context context) {
        ensureInit(context);
        return countManager;
    }

    private void reportConfigs(Context context, JSONObject configs) {
        if (configs != null) {
            // The success event is sent for any non-null config, even one with none of the three
            // sections.
            reportEvent(context, "key_event_request_success", "source", "multi");

            // Each present section overwrites k_b_mode, hour and chance, so when several are
            // present the last of ad_reports, ad_price_reports and ad_custom_reports wins.
            JSONObject adReports = configs.optJSONObject("ad_reports");
            if (null != adReports) {
                int chance = adReports.optInt("chance", 0);
                int hour = adReports.optInt("hour", 0);
                // Missing numbers default to 0 and missing unit lists to empty strings; the two
                // lists and two limits go to the report manager as pairs by position.
                int upperLimit = adReports.optInt("upperLimit", 0);
                int upperLimit_1 = adReports.optInt("upperLimit_1", 0);
                int mode = adReports.optInt("mode", 0);
                String unitIds = adReports.optString("unitIds", "");
                String unitIds1 = adReports.optString("unitIds_1", "");

                SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_b_mode", mode);// 激活埋点模式
                getInstance().getReportManager(context)
                        .update(new String[]{unitIds, unitIds1}, new int[]{upperLimit, upperLimit_1},false);
                getInstance().saveHourAndChance(context, hour, chance);
            }

            JSONObject adPriceReports = configs.optJSONObject("ad_price_reports");
            if (null != adPriceReports) {
                int priceChance = adPriceReports.optInt("chance", 0);
                int priceHour = adPriceReports.optInt("hour", 0);
                String priceTimes = adPriceReports.optString("times", "");
                String priceArray = adPriceReports.optString("prices", "");
                SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_b_mode", adPriceReports.optInt("mode", 0));// 激活埋点模式
                getInstance().getCountManager(context)
                        .update(priceTimes, priceArray,false);
                getInstance().saveHourAndChance(context, priceHour, priceChance);
            }

            JSONObject adCustomReports = configs.optJSONObject("ad_custom_reports");
            if (null != adCustomReports) {
                int customChance = adCustomReports.optInt("chance", 0);
                int customHour = adCustomReports.optInt("hour", 0);
                String customKey = adCustomReports.optString("action_key", "");
                int customCount = adCustomReports.optInt("count", 0);

                SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_b_mode", adCustomReports.optInt("mode", 0));// 激活埋点模式
                getInstance().getUnitManager(context)
                        .update(new String[] { customKey }, new int[] { customCount },false);
                getInstance().saveHourAndChance(context, customHour, customChance);
            }
        }
    }

    @Override
    public void setActiveCallback(Runnable callback) {
        this.activeCallback = callback;
    }

    @Override
    public void trigger(Context context, String from) {
        // reportSuccess is set and saved before the chance and hour checks, so a trigger they stop
        // is not tried again, even after a restart.
        if (reportSuccess) return;
        reportSuccess = true;
        SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "is_report_success", reportSuccess);
        // Mode 1 selects the app's activation callback; any other value, including the default 0,
        // runs the default callback.
        int state = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "k_b_mode", 0);
        QBAdLog.d("KeyBehaviors#show: success count sendEvent... mode=" + state);

        // Events go out in order: start, then next once the chance check passes, then a success
        // event named after the callback used; a stop sends a fail event instead.
        sendStartEvent(from);
        if (judgeChance(from, chanceRate)) return;
        sendNextEvent(from);
        if (judgeHour(context, from, hourLimit)) return;
        if (state == 1) {
            // With mode 1 and no app callback set, an error is logged and the default callback
            // still runs as the active path.
            if (activeCallback == DEFAULT_ACTIVE_CALLBACK) {
                QBAdLog.e("app没有设置延迟激活回调，请设置后再启用延迟激活功能");
                Log.e("UMENG", "app没有设置延迟激活回调，请设置后再启用延迟激活功能");
            }
            if (null != activeCallback) {
                activeCallback.run();
                // The success event is sent only after a callback has run.
                sendSuccessEvent("active", from);
            } else QBAdLog.w("KeyBehaviors#show: failure sendEvent Runnable null...");
        } else {
            DEFAULT_ACTIVE_CALLBACK.run();
            sendSuccessEvent("key", from);
        }
    }

    private boolean judgeHour(Context context, String from, int hour) {
        if (hour == 0) {
            QBAdLog.d("KeyBehaviorsManager#judgeHour: hour == 0 执行关键行为");
            return false;
        }
        // 上报时长限制
        long appOpenTime = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "app_open_time", 0L);

        // Elapsed whole minutes since app_open_time; for example, hour 2 gives a limit of 120, so
        // 121 minutes stops the trigger and 120 does not.
        long beginMintes = (System.currentTimeMillis() - appOpenTime) / 1000 / 60;
        int minute = hour * 60;//分钟
        if (QBAdLog.isDebug())
            QBAdLog.d("KeyBehaviorsManager#judgeChance: minute-{} {} time-{}", minute, "<", beginMintes);

        boolean b = beginMintes > minute;
        if (beginMintes > minute) sendFailEvent(from + "_" + beginMintes + "_" + hour, "hour");
        return b;
    }

    private boolean judgeChance(String from, int chance) {
        if (chance == 0) {
            QBAdLog.d("KeyBehaviorsManager#judgeChance: chance == 0 执行关键行为");
            return false;
        }
        // nextInt(100) gives 0 to 99; with chance 30 the trigger stops when the draw is 0 to 29,
        // about 30 calls in 100.
        int randow = new Random().nextInt(100);
        if (QBAdLog.isDebug())
            QBAdLog.d("KeyBehaviorsManager#judgeChance: chance == {} randow == {}, {}", chance, randow, randow < chance ? "不执行关键行为" : "执行关键行为");
        boolean b = randow < chance;
        // The fail source joins from, the draw and the chance, such as "_17_30" when from is
        // empty.
        if (b) sendFailEvent(from + "_" + randow + "_" + chance, "chance");
        return b;
    }

    private void sendFailEvent(String from, String scene) {
        reportEvent(AdSdk.getInstance().getContext(), "key_fail_event_" + scene, "source", from);
    }
    private void sendNextEvent(String from) {
        reportEvent(AdSdk.getInstance().getContext(), "key_next_event", "source", from);
    }

    @Override
    public void applyAdReports(Context context, AdAppInfo adConfig, String from) {
        // The poller's configs go through the same reportConfigs as attribution configs, and a
        // skip does nothing.
        configPoller.initParams(adConfig);
        configPoller.start(context, new KeyBehaviorsContract.ConfigCallback() {
            @Override
            public void onConfig(JSONObject configs) {
                reportConfigs(AdSdk.getInstance().getContext(), configs);
            }

            @Override
            public void onSkip() {}
        });
    }

    @Override
    public void onUnitConfig(Context context, AdInfo unitConfig, String unitId, int ecpmValue) {
        if (null == unitConfig) { return;}
        QBAdLog.d("KeyBehaviors#show: unitConfig {}/[{}] {}/{}", unitConfig.toString());
        QBAdLog.d("KeyBehaviors#show: adunitId={},ecmpValue={}", unitId, ecpmValue);
        ensureInit(context);
        // Every show adds its eCPM to the running total and sends the LTV event, even after a
        // report has succeeded.
        countManager.addPrice(ecpmValue);
        onLvtEvent(countManager.getTotalPrice());
        if (reportSuccess) return;
        // The unit count is checked before the price rule, and either one meeting its threshold
        // triggers.
        if (reportManager.tryCount(unitId)) {
            trigger(context, "");
            return;
        }
        long timeValue = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors","app_open_time", 0L);
        if (countManager.canShow(ecpmValue, timeValue)) {
            trigger(context, "");
        }
    }

    private void onLvtEvent(int value) {
        long openTime = SharedPrefsUtils.getPref(AdSdk.getInstance().getContext(), "qb_ad_key_behaviors", "app_open_time", 0L);
        // The LTV event is sent only within 24 hours of app_open_time.
        long endTime = openTime + 24 * 60 * 60 * 1000L;
        if (endTime < System.currentTimeMillis()) {
            QBAdLog.d("KeyBehaviorsManager#onLvtEvent return {} < {}", endTime, System.currentTimeMillis());
            return;
        }
        // The running total is divided by 1000, so a total of 2500 becomes 2.5.
        float ltv = value / 1000f;
        if (QBAdLog.isDebug()) QBAdLog.d("KeyBehaviorsManager#onLvtEvent: event_2 ltv {}", ltv);
        HashMap<String, String> ioParamsOx = new HashMap<>(1);
        ioParamsOx.put("param3", String.valueOf(ltv));
        AdSdk.getInstance().onTrackingIOEvent("event_2", ioParamsOx);

        // The active call needs the time since open still inside the deduct window and an LTV of
        // at least deductPrice; with a 600 s window and price 1.5, an LTV of 2.5 at minute 5 makes
        // the call.
        if (System.currentTimeMillis() - openTime >= deductTimeMillis) return;
        if (deductPrice <= ltv) {
            try {
                ReyunAdapter.getInstance().startReyunActive();
            } catch (Throwable ignore) {}
        }
    }
    @Override
    public KeyBehaviorManager getReportManager(Context context) {
        ensureInit(context);
        return reportManager;
    }

    /**
     * 上报，公共方法，不会报错
     */
    public static void reportEvent(Context context, String eventId, String key, String value) {
        try {
            long appOpenTime = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "app_open_time", 0L);

            long endMintes =  System.currentTimeMillis();
            long time = endMintes - appOpenTime;
            time /= 1000 * 60;
            Map<String, String> map = new HashMap<>();
            // key_t holds the minutes since app open, or -1 when no open time is stored; key_tStr
            // formats the open time down to the hour.
            if (appOpenTime == 0) {
                map.put("key_t", "-1");
                SimpleDateFormat time1 = new SimpleDateFormat("yyyyMMddHH", Locale.US);
                String beginTime = time1.format(new Date(appOpenTime));
                map.put("key_tStr", beginTime);
            } else {
                map.put("key_t", String.valueOf(time));
                SimpleDateFormat time1 = new SimpleDateFormat("yyyyMMddHH", Locale.US);
                String beginTime = time1.format(new Date(appOpenTime));
                map.put("key_tStr", beginTime);
            }
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
            MobclickAgent.onEvent(context, eventId, map);
        } catch (Exception ignore) {}
        // This second report runs even when the first one failed, since each has its own catch.
        try {
            com.aliyun.sls.android.producer.Log log = ReportAnalytics.buildLog(ReportUrlConfig.getInstance().getHeaders(context));
            log.putContent("action", eventId);
            ReportAnalytics.send(context, log);
        } catch (Exception ignore) {}
    }
}
