/*
 * Holds one process-wide map of reporting fields that is filled in two stages and then read by the
 * analytics sender. collect adds app-level values such as IDs, version, channel, an OS
 * description, an upgrade flag and the install time. getParams refreshes the device identifiers on
 * every call and then hands back the same map. The map is never cleared, so values from earlier
 * calls stay until they are overwritten, and collect must run before getParams for the app fields
 * to appear.
 */
package com.qb.report.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.qb.report.DeviceConfigure;
import com.qb.report.Properties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ActivityTracker {
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Each identifier is stored under its short key, with an empty string when the source gives
     * null or empty, so these six keys are present after the first call.
     */
    private void fillDeviceParams(Context context, HashMap<String, String> params) {
        String imei = DeviceConfigure.getImei(context);
        String oaid = DeviceConfigure.getOaid();
        String AndroidId = DeviceConfigure.getAndroidID(context);
        String imei2 = DeviceConfigure.getImei2(context);
        String did = DeviceConfigure.getDid();
        String pkg = Properties.getInstance().getPackageName();

        if (!TextUtils.isEmpty(imei)) {
            params.put("pId", imei);
        } else {
            params.put("pId", "");
        }
        if (!TextUtils.isEmpty(oaid)) {
            params.put("pId1", oaid);
        } else {
            params.put("pId1", "");
        }
        if (!TextUtils.isEmpty(AndroidId)) {
            params.put("pId2", AndroidId);
        } else {
            params.put("pId2", "");
        }
        if (!TextUtils.isEmpty(imei2)) {
            params.put("pId3", imei2);
        } else {
            params.put("pId3", "");
        }
        if (!TextUtils.isEmpty(did)) {
            params.put("dId", did);
        } else {
            params.put("dId", "");
        }
        if (!TextUtils.isEmpty(pkg)) {
            params.put("pkg", pkg);
        } else {
            params.put("pkg", "");
        }

        // activeDate is written only for a non-zero time, so an earlier value survives a later
        // zero read.
        long serverActivateTime = Properties.getInstance().getServerActivateTime();
        if (serverActivateTime != 0) {
            params.put("activeDate", String.valueOf(serverActivateTime));
        }
    }

    /**
     * Formats the package's first install time in the default time zone; any failure leaves an
     * empty string.
     */
    private String getInstallDate(Context context) {
        String mInstallDate = "";
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            mInstallDate = sf.format(new Date(packageInfo.firstInstallTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mInstallDate;
    }

    /**
     * Returns "0" when the first install and last update times match, "1" when they differ, and
     * "-1" if the package lookup fails.
     */
    private String getUpgradeFlag(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) ? "0" : "1";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "-1";
    }

    public void collect(Context context) {
        String appId = Properties.getInstance().getAppId();
        String deviceId = Properties.getInstance().getDeviceId();
        String appVersion = Properties.getProperty("$appVersion", "");
        String channel = Properties.getInstance().getChannel();
        String userId = Properties.getProperty("$userId", "");
        // Joins brand, model, SDK level and release; for example brand "X", model "Y", SDK 30 and
        // release "11" give "X-Y-30-11".
        String ov = Build.BRAND + "-" + Build.MODEL + "-" + String.valueOf(Build.VERSION.SDK_INT) + "-" + Build.VERSION.RELEASE;

        // A value that is null in Properties skips its keys; each present value is written under
        // both a long and a short key.
        if (deviceId != null) {
            params.put("deviceId", deviceId);
            params.put("dvId", deviceId);
        }
        if (appVersion != null) {
            params.put("appVersion", appVersion);
            params.put("av", appVersion);
        }
        if (channel != null) {
            params.put("channel", channel);
            params.put("ch", channel);
        }
        params.put("osType", "android");
        params.put("os", "android");
        params.put("osVersion", ov);
        params.put("ov", ov);

        if (userId != null) {
            params.put("userId", userId);
        }
        if (appId != null) {
            params.put("appId", appId);
        }

        String isUpgradeUser = getUpgradeFlag(context);
        params.put("isUpgradeUser", isUpgradeUser);

        String userCycleType = "1";
        params.put("userCycleType", userCycleType);
        String userCreateTime = getInstallDate(context);
        params.put("userCreateTime", userCreateTime);
    }

    /**
     * The JVM creates the single instance on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class InstanceHolder {
        private static ActivityTracker instance = new ActivityTracker();
    }

    private ActivityTracker() {}

    /**
     * Returns the shared mutable map itself, so callers see, and can change, the singleton's
     * state.
     */
    public HashMap<String, String> getParams(Context context) {
        fillDeviceParams(context, params);
        return params;
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.instance;
    }
}
