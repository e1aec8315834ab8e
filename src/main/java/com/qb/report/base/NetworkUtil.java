/*
 * Reports connection type, carrier name and screen size as short strings for analytics fields.
 * getNetworkType checks the INTERNET permission, prefers a connected Wi-Fi network, and otherwise
 * maps the mobile network type through getNetworkTypeName. The network, carrier and screen lookups
 * catch their failures and return "unknown" rather than throwing.
 */
package com.qb.report.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class NetworkUtil {
    /**
     * EDGE, CDMA and GPRS count as "2G"; EVDO 0 and A, HSDPA and UMTS as "3G"; LTE as "4G"; NR as
     * "5G"; HSPA and HSUPA keep their own names. The UNKNOWN constant returns "UNKOWN", while any
     * other type falls back to lowercase "unknown".
     */
    private static String getNetworkTypeName(Context context) {
        TelephonyManager teleMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int network = teleMan.getNetworkType();
        if (network== TelephonyManager.NETWORK_TYPE_EDGE || network==TelephonyManager.NETWORK_TYPE_CDMA) {
            return "2G";
        } else if (network==TelephonyManager.NETWORK_TYPE_EVDO_0
                || network==TelephonyManager.NETWORK_TYPE_EVDO_A || network==TelephonyManager.NETWORK_TYPE_HSDPA
                || network==TelephonyManager.NETWORK_TYPE_UMTS) {
            return "3G";
        } else if (network==TelephonyManager.NETWORK_TYPE_LTE) {
            return "4G";
        } else if (network==TelephonyManager.NETWORK_TYPE_NR) {
            return "5G";
        } else if (network==TelephonyManager.NETWORK_TYPE_GPRS) {
            return "2G";
        } else if (network==TelephonyManager.NETWORK_TYPE_HSPA) {
            return "HSPA";
        } else if (network==TelephonyManager.NETWORK_TYPE_HSUPA) {
            return "HSUPA";
        } else if (network==TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            return "UNKOWN";
        }
        return "unknown";
    }

    public static String getOperatorName(Context context) {
        String operatorName = "unknown";
        try {
            // A non-empty SIM operator name wins, and only when it is empty is the subscriber ID
            // prefix table used.
            String simOperatorName = ((TelephonyManager)context.getSystemService("phone")).getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorName)) {
                return simOperatorName;
            }

            String subscriberId = ((TelephonyManager)context.getSystemService("phone")).getSubscriberId();

            // A subscriber ID matching none of the listed prefixes yields an empty string, while a
            // null ID or any exception yields "unknown".
            if (subscriberId != null) {
                if ((subscriberId.startsWith("46000")) || (subscriberId.startsWith("46002")) || (subscriberId.startsWith("46007"))) {
                    return "中国移动";
                }
                if ((subscriberId.startsWith("46001")) || (subscriberId.startsWith("46006"))) {
                    return "中国联通";
                }
                if (subscriberId.startsWith("46003")) {
                    return "中国电信";
                }
                return "";
            }
        } catch (Exception e) {
        }
        return operatorName;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        String netType = "unknown";
        try {
            // Without the INTERNET permission the result stays "unknown" and connectivity is never
            // queried.
            if (!hasPermission(context, "android.permission.INTERNET")) {
                return netType;
            }
            ConnectivityManager connMan = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo wifiInfo = connMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Wi-Fi has priority: a device connected to both reports "WIFI", and one connected to
            // neither leaves "unknown".
            if ((wifiInfo != null) && (wifiInfo.isAvailable()) && (wifiInfo.isConnected())) {
                netType = "WIFI";
            } else if ((mobileInfo != null) && (mobileInfo.isAvailable()) && (mobileInfo.isConnected())) {
                netType = getNetworkTypeName(context);
            }
        } catch (Exception e) {
        }
        return netType;
    }

    public static String getScreenResolution(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService("window"))
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            // Width and height in pixels of the default display, for example "1080*2340".
            return metrics.widthPixels + "*" + metrics.heightPixels;
        } catch (Exception e) {
        }
        return "unknown";
    }

    public static boolean hasPermission(Context context, String permission)
    {
        if (context == null) {
            return false;
        }
        PackageManager p = context.getPackageManager();

        if (p == null) {
            return false;
        }
        try
        {
            // 0 is PackageManager.PERMISSION_GRANTED; a null context, a missing package manager or
            // a failing check all give false.
            return p.checkPermission(permission, context.getPackageName()) == 0;
        } catch (Exception e) {
        }
        return false;
    }
}
