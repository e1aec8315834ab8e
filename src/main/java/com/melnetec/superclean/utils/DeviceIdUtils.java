/*
 * Exposes device identifiers read through DeviceConfigure, and getDeviceId merges several sources
 * into one prefixed string. Every method first checks CleanDataManager.sInitialized and returns an
 * empty string until that flag is set, so results depend on initialization having run first.
 */
package com.melnetec.superclean.utils;

import android.text.TextUtils;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.CommonUtils;
import com.melnetec.superclean.base.CleanDataManager;
import com.qb.report.DeviceConfigure;

public class DeviceIdUtils {

    /**
     * The QID is returned unchanged when it is present. Otherwise the first non-empty value of
     * Android ID, IMEI, IMEI2 and OAID is used, in that order, and CommonUtils.getDeviceId is the
     * last resort. The prefix records which source supplied the value.
     */
    public static String getDeviceId() {
        // Until initialization, this empty string is returned before any source is queried, and it
        // carries no prefix.
        if(!CleanDataManager.sInitialized){
            return "";
        }
        String deviceId = DeviceConfigure.getQID();
        if (TextUtils.isEmpty(deviceId)) {
            // Each source is queried twice, once to test for emptiness and once to build the
            // value.
            if (!TextUtils.isEmpty(DeviceConfigure.getAndroidID(AppContext.getContext()))) {
                deviceId = "androidid:" + DeviceConfigure.getAndroidID(AppContext.getContext());
            } else if (!TextUtils.isEmpty(DeviceConfigure.getImei(AppContext.getContext()))) {
                deviceId = "imei:" + DeviceConfigure.getImei(AppContext.getContext());
            } else if (!TextUtils.isEmpty(DeviceConfigure.getImei2(AppContext.getContext()))) {
                deviceId = "imei2:" + DeviceConfigure.getImei2(AppContext.getContext());
            } else if (!TextUtils.isEmpty(DeviceConfigure.getOaid())) {
                deviceId = "oaid:" + DeviceConfigure.getOaid();
            } else {
                // This branch always applies the prefix, whatever CommonUtils.getDeviceId returns.
                deviceId = "deviceid:" + CommonUtils.getDeviceId(AppContext.getContext());
            }
        }
        return deviceId;
    }

    public static String getImei() {
        if(!CleanDataManager.sInitialized){
            return "";
        }
        String imei = DeviceConfigure.getImei(AppContext.getContext());
        if (TextUtils.isEmpty(imei)) {
            // IMEI2 is used only when IMEI is empty; if both are empty, whatever getImei2 returned
            // is passed through.
            imei =DeviceConfigure.getImei2(AppContext.getContext());
        }
        return imei;
    }

    public static String getOaid() {
        if(!CleanDataManager.sInitialized){
            return "";
        }
        return DeviceConfigure.getOaid();
    }

    public static String getAndroidId() {
        if(!CleanDataManager.sInitialized){
            return "";
        }
        String androidId = DeviceConfigure.getAndroidID(AppContext.getContext());
        return androidId;
    }

}
