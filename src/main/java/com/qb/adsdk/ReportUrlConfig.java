/*
 * Builds and holds the HTTP headers and endpoint hosts for the SDK's server calls. setupHeaders
 * gathers app, device and OS details, registers each one on the shared HttpClient and copies most
 * of them into the headers map. getHeaders later adds device identifiers to that same map on every
 * call. The instance is a lazily created singleton, and the hosts returned by getBaseUrl and
 * getEventUploadUrl keep their defaults until setupHeaders runs with an AdAppInfo.
 */
package com.qb.adsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.lordara.common.net.HttpClient;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.DeviceUtils;
import com.qb.report.DeviceConfigure;

import java.util.HashMap;
import java.util.Iterator;

public class ReportUrlConfig {

    private HashMap<String, String> headers = new HashMap<>();

    /**
     * The holder class is loaded only on the first getInstance call, which gives one lazily
     * created instance without explicit locking.
     */
    private static class SingletonHolder {
        private static ReportUrlConfig instance = new ReportUrlConfig();
    }

    /**
     * Returns "0" when the package's last update time equals its first install time, "1" when they
     * differ, and "-1" when the package lookup fails.
     */
    private String getUpgradeFlag(Context context) {
        String flag = "-1";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long updateTime = pi.lastUpdateTime;
            if (updateTime == pi.firstInstallTime) {
                flag = "0"; //全新安装
            } else {
                flag = "1";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return flag;
    }

    public static ReportUrlConfig getInstance() {
        return SingletonHolder.instance;
    }

    private String baseUrl = "https://sdk-api-cdn.adsdk.example";
    private String dataApiUrl = "https://ad-data-api.adsdk.example";

    public void setupHeaders(Context context, AdAppInfo appInfo) {
        HttpClient headerClient = ApiRequestUtils.getSharedHttpClient();
        String deviceId = AdSwitchUtils.getDeviceId(context);
        PackageInfo packageInfo = AppInfoUtils.getPackageInfo(context);
        // Without an AdAppInfo, the device id comes from AdSwitchUtils and the version is
        // formatted as versionName(versionCode), for example 3.2(45); channel and user id stay
        // empty.
        String appVersion = "";
        String channel = "";
        if (packageInfo != null) {
            appVersion = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
        }
        String osVersion = Build.BRAND + "-" + Build.MODEL + "-" +  Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE;
        String userId = "";
        HashMap<String, String> externalInfos = null;
        String appId = "";
        // An AdAppInfo overrides all of these values, even with null, and the checks below then
        // skip the nulls; QA mode switches both hosts.
        if (appInfo != null) {
            appId = appInfo.getAppId();
            deviceId = appInfo.getDeviceId();
            appVersion = appInfo.getAppVersion();
            channel = appInfo.getChannel();
            userId = appInfo.getUserId();
            externalInfos = appInfo.getExtraMap();
            baseUrl = appInfo.isQaMode() ? "https://qa.adsdk.example" : "https://sdk-api-cdn.adsdk.example";
            dataApiUrl = appInfo.isQaMode() ? "https://qa.adsdk.example" : "https://ad-data-api.adsdk.example";
        }

        // sb only collects a readable summary for the debug log below.
        StringBuilder sb = new StringBuilder();
        if (null != deviceId) {
            headerClient.addHeader("deviceId", deviceId);
            headers.put("deviceId", deviceId);
            sb.append("deviceId = " + deviceId);
        }
        if (null != appVersion) {
            headerClient.addHeader("appVersion", appVersion);
            headers.put("appVersion", appVersion);
            sb.append(" appVersion = " + appVersion);
        }
        if (null != channel) {
            headerClient.addHeader("channel", channel);
            headers.put("channel", channel);
            sb.append(" channel = " + channel);
        }
        headerClient.addHeader("sdkVersion", "2.12.1(1)");
        headers.put("sdkVersion", "2.12.1(1)");
        sb.append(" sdkVersion = " + "2.12.1(1)");

        String osType = "android";
        headerClient.addHeader("osType", osType);
        headers.put("osType", osType);
        sb.append(" osType = " + osType);

        headerClient.addHeader("osVersion", osVersion);
        headers.put("osVersion", osVersion);
        sb.append(" osVersion = " + osVersion);

        if (null != userId) {
            headerClient.addHeader("userId", userId);
            headers.put("userId", userId);
            sb.append(" userId = " + userId);
        }

        // Each value is sent under both a long name and a short one, such as deviceId and dvId, or
        // appVersion and av.
        if (null != deviceId) {
            headerClient.addHeader("dvId", deviceId);
            headers.put("dvId", deviceId);
            sb.append(" dvId = " + deviceId);
        }
        if (null != appId) {
            headerClient.addHeader("appId", appId);
            headers.put("appId", appId);
            sb.append(" appId = " + appId);
        }
        if (null != appVersion) {
            headerClient.addHeader("av", appVersion);
            headers.put("av", appVersion);
            sb.append(" av = " + appVersion);
        }
        headerClient.addHeader("sv", "2.12.1(1)");
        headers.put("sv", "2.12.1(1)");
        sb.append(" sv = " + "2.12.1(1)");
        headerClient.addHeader("os", osType);
        headers.put("os", osType);
        sb.append(" os = " + osType);
        headerClient.addHeader("ov", osVersion);
        headers.put("ov", osVersion);
        sb.append(" ov = " + osVersion);

        if (null != channel) {
            headerClient.addHeader("ch", channel);
            headers.put("ch", channel);
            sb.append(" ch = " + channel);
        }
        // Extra entries go only to the HttpClient, not to the headers map that getHeaders returns.
        if (null != externalInfos && !externalInfos.isEmpty()) {
            Iterator<String> it = externalInfos.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String val = externalInfos.get(key);
                headerClient.addHeader(key, val);
            }
        }

        String isUpgradeUser = getUpgradeFlag(context);
        headers.put("isUpgradeUser", isUpgradeUser);
        headerClient.addHeader("isUpgradeUser", isUpgradeUser);
        sb.append(" isUpgradeUser = " + isUpgradeUser);

        String user_cycle_type = "1";
        headers.put("userCycleType", user_cycle_type);
        headerClient.addHeader("userCycleType", user_cycle_type);
        sb.append(" userCycleType = " + user_cycle_type);

        // The install time is added to both header stores but left out of the debug summary.
        String install_time = DeviceUtils.getFirstInstallDate(context);
        headers.put("userCreateTime", install_time);
        headerClient.addHeader("userCreateTime", install_time);

        if (QBAdLog.isDebug()) {
            QBAdLog.d("http请求头信息 = ".concat(sb.toString()));
        }
        // The HttpClient's debug output is switched off after all headers are set.
        headerClient.setDebug(false);
    }

    private ReportUrlConfig() {
    }

    /**
     * The event upload path is appended to the data host chosen in setupHeaders.
     */
    public String getEventUploadUrl() {
        return dataApiUrl + "/sdkdata/api/event/up";
    }

    /**
     * Every call writes the device identifiers into the shared headers map before returning it, so
     * callers get that map itself, not a copy.
     */
    public HashMap<String, String> getHeaders(Context context) {
        putDeviceIds(context, headers);
        return headers;
    }

    private final String ua = "";
    private final String ttua = "";

    /**
     * Each identifier is stored under its key, with an empty string when it is missing, so every
     * one of these keys is present after a call.
     */
    private void putDeviceIds(Context context, HashMap<String, String> builder) {

        String imei = DeviceConfigure.getImei(context);
        String oaid = DeviceConfigure.getOaid();
        String androidId = DeviceConfigure.getAndroidID(context);
        String imei2 = DeviceConfigure.getImei2(context);
        String did = DeviceConfigure.getDid();

        String pkg = AdSdk.getInstance().getPackageName();

        if(QBAdLog.isDebug()) {

            QBAdLog.d("Phone Device Info: devoceId: {} oaid: {} androidId: {} imei2: {} did: {}", imei, oaid, androidId, imei2, did);

            QBAdLog.d("Phone Device Info: ua: {}", ua);

            QBAdLog.d("Phone Device Info: ssua: {}", ttua);
        }

        if (!TextUtils.isEmpty(ua)) {
            builder.put("ua", ua);
        } else {
            builder.put("ua", "");
        }

        if (!TextUtils.isEmpty(ttua)) {
            builder.put("ttua", ttua);
        } else {
            builder.put("ttua", "");
        }

        if (!TextUtils.isEmpty(imei)) {
            builder.put("pId", imei);
        } else {
            builder.put("pId", "");
        }

        if (!TextUtils.isEmpty(oaid)) {
            builder.put("pId1", oaid);
        } else {
            builder.put("pId1", "");
        }

        if (!TextUtils.isEmpty(androidId)) {
            builder.put("pId2", androidId);

        } else {
            builder.put("pId2", "");
        }

        if (!TextUtils.isEmpty(imei2)) {
            builder.put("pId3", imei2);

        } else {
            builder.put("pId3", "");
        }

        if (!TextUtils.isEmpty(did)) {
            builder.put("dId", did);
        } else {
            builder.put("dId", "");
        }

        if (!TextUtils.isEmpty(pkg)) {
            builder.put("pkg", pkg);
        } else {
            builder.put("pkg", "");
        }

        // activeDate is written only when the activation time is nonzero; otherwise a value
        // written on an earlier call stays in the map.
        long time = AdSdk.getInstance().getActivateTime();
        if(time != 0) {
            builder.put("activeDate", String.valueOf(time));
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
