/*
 * Builds the signed common query parameters for ad requests and adds user-specific fields.
 * buildCommonParams collects app info, the config version, a millisecond timestamp, the device id
 * and the package name into a CommonRequestParams. It then signs them with an MD5 digest over the
 * keys sorted alphabetically. fillUserParams separately adds install date, device id and
 * activation time to a CommonParams supplied by the caller. A single shared CommonParams is also
 * created on first use through a nested holder class.
 */
package com.qb.adsdk;

import android.content.Context;
import android.util.Pair;

import com.lordara.common.net.CommonParams;
import com.lordara.common.net.RequestParams;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.http.CommonRequestParams;
import com.qb.adsdk.util.DeviceUtils;
import com.qb.report.DeviceConfigure;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequestUtils {

    /**
     * Returns the same CommonParams object on every call; it is created once, when InstanceHolder
     * is first initialised on this access.
     */
    public static CommonParams getSharedHttpClient() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CommonParams INSTANCE = new CommonParams();
    }


    public static RequestParams buildCommonParams(AdAppInfo appInfo, String config_version) {

        CommonRequestParams p = new CommonRequestParams();
        // Empty strings are sent for version, channel and appId when appInfo is null, so these
        // keys are always present and always signed.
        String appVersion = "";
        String channel = "";
        String appId = "";
        if (appInfo!=null) {
            appVersion = appInfo.getAppVersion();
            channel = appInfo.getChannel();
            appId = appInfo.getAppId();
            appInfo.getDeviceId();
        }

        String ts = String.valueOf(System.currentTimeMillis());

        p.put("channel", channel);
        p.put("version", appVersion);
        p.put("appId", appId);
        p.put("appType", "android");
        p.put("sdkVersion", "2.12.1");
        p.put("latestVersion", config_version);
        p.put("ts", ts);
        p.put("gzip", "1");
        p.put("did", DeviceConfigure.getDid());
        p.put("pkg", AdSdk.getInstance().getPackageName());

        // Copies the pairs into a map, so if a key was put twice only the last value takes part in
        // the signature.
        List<Pair<String, String>> paramsList = p.getParamsList();
        Map<String, String> paramsMap = new HashMap<>();
        if (paramsList != null && !paramsList.isEmpty()) {
            for (Pair<String, String> pair : paramsList) {
                paramsMap.put(pair.first, pair.second);
            }
        }

        // Sorting fixes the order the server must reproduce: for example {ts=5, appId=a} gives
        // "appIda" then "ts5", so "appIdats5" is hashed.
        Object[] keys = paramsMap.keySet().toArray();
        Arrays.sort(keys);

        String value = "";
        StringBuilder buffer = new StringBuilder();
        for (Object key : keys) {
            value = paramsMap.get(key);
            buffer.append(key.toString()).append(value);
        }
        // sign is added after the digest is computed, so it is not part of its own input.
        p.put("sign", Md5Util.md5(buffer.toString()));

        return p;
    }


    public static void fillUserParams(CommonParams requestParams, AdAppInfo appInfo, Context context) {

        // requestParams must be non-null; appInfo may be null, in which case deviceId is sent as
        // an empty string.
        requestParams.put("userCreateTime", DeviceUtils.getFirstInstallDate(context));
        requestParams.put("deviceId", appInfo == null? "" : appInfo.getDeviceId());

        long activeDate = AdSdk.getInstance().getActivateTime();
        if (QBAdLog.isDebug()) {
            QBAdLog.d("c url activeDate = {}", activeDate);
        }
        // A zero activation time leaves the activeDate key out entirely instead of sending "0".
        if (activeDate != 0) {
            requestParams.put("activeDate", String.valueOf(activeDate));
        }
    }


}
