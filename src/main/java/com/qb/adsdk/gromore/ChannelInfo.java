/*
 * Builds channel attribution values for ad requests. readChannel takes the channel string from
 * HumeSDK and falls back to the UMENG_CHANNEL manifest meta-data entry. parseChannel splits that
 * string into platform, name and agent segments, which it stores in static fields. fillChannelInfo
 * runs both steps and copies the results into the caller's map as CP, CN, CA and DAY, where DAY is
 * the number of days since first install, capped at 31. The statics are shared across the process,
 * so each parse overwrites the previous one. The install time is cached once it has been read.
 */
package com.qb.adsdk.gromore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.Map;

/**
 * 渠道信息
 */
public class ChannelInfo {

    /**
     * Filled by the first parseChannel whose package lookup succeeds. If that lookup throws, it
     * stays null and the next parse tries again.
     */
    private static Long firstInstallTime;
    private static String channelPlatform;
    private static String channelName;
    private static String channelAgent;

    /**
     * 安装时间，距今的天
     * @param installTime 安装的时间
     * @return 天数
     */
    private static long daysSinceInstall(long installTime) {
        long savedInstallTime = installTime;
        long now = System.currentTimeMillis();
        long by = 1000 * 60 * 60 * 24;
        // The result is the number of whole elapsed days, plus one when the leftover part crosses
        // a local calendar day. Example: installed at 23:00 and now 01:00 the next day. Whole days
        // are 0, so i is 1. The shifted install time is still on the previous weekday, so i
        // becomes 2 and 1 is returned.
        long i = (now - savedInstallTime) / by + 1;
        // Shifts the install time forward by the whole days elapsed, so it lies within 24 hours
        // before now. Comparing its weekday with now's weekday detects a midnight in between.
        long installDayHour = savedInstallTime + (now - savedInstallTime) / by * by;
        Date installDay = new Date(installDayHour);
        Date currentDay = new Date(now);
        if (installDay.getDay() != currentDay.getDay()) {
            i++;
        }
        return i - 1;
    }

    /**
     * Ids 7, 1, 6 and 3 map to short codes. Any other id yields an empty string.
     */
    public static String platformName(int platFormId) {
        String platFormName = "";
        if (platFormId == 7) {
            return "ks";
        }
        if (platFormId == 1) {
            return "csj";
        }
        if (platFormId == 6) {
            return "bd";
        }
        if (platFormId == 3) {
            return "ylh";
        }
        return platFormName;
    }

    @NonNull
    public static String readChannel(Context context) {
        String channel = com.bytedance.hume.readapk.HumeSDK.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            // Used when HumeSDK yields null or empty. readMetaData never returns null, so the
            // result is non-null.
            channel = readMetaData(context, "UMENG_CHANNEL");
        }
        return channel;
    }

    /**
     * 读取CP、CN、CA渠道信息，加到map中
     * @param context context
     * @param params map param
     * @return map param
     */
    public static Map<String, String> fillChannelInfo(Context context, Map<String, String> params) {
        // parseChannel must run before the puts, because it resets and fills the static fields and
        // loads firstInstallTime.
        String channel = readChannel(context);
        parseChannel(context, channel);
        params.put("CP", channelPlatform);
        params.put("CN", channelName);
        params.put("CA", channelAgent);
        // If the install time could not be read, 0 is passed. That gives days since the epoch,
        // which the cap below turns into 31.
        long DAY = daysSinceInstall(firstInstallTime != null ? firstInstallTime : 0);
        if (DAY >= 31) {
            DAY = 31;
        }
        params.put("DAY", String.valueOf(DAY));
        return params;
    }

    public static void parseChannel(Context context, String channel) {
        channelPlatform = "NA";
        channelName = "NA";
        channelAgent = "NA";

        // Segment 0 is the platform, 1 the name and 3 the agent; segment 2 is skipped. Example:
        // a_b_c_d gives A, B and D. An empty channel splits into one empty segment, so the
        // platform becomes an empty string rather than NA. A null channel throws here.
        String[] channelInfoArr = channel.split("_");

        if (channelInfoArr.length >= 1) {
            channelPlatform = channelInfoArr[0].toUpperCase();
        }
        if (channelInfoArr.length >= 2) {
            channelName = channelInfoArr[1].toUpperCase();
        }
        if (channelInfoArr.length >= 4) {
            channelAgent = channelInfoArr[3].toUpperCase();
        }
        // Package lookup failures are swallowed, leaving the time null.
        if (firstInstallTime == null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                firstInstallTime = packageInfo.firstInstallTime;
            } catch (Exception ignore) {
            }
        }

    }

    @NonNull
    public static String readMetaData(Context context, String field) {
        try {
            PackageManager pm = context.getPackageManager();
            // Returns the entry's toString. If the package, the meta-data bundle or the key is
            // missing, it returns an empty string instead.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                Object metaData = appInfo.metaData.get(field);
                if (metaData != null) return metaData.toString();
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return "";
    }
}
