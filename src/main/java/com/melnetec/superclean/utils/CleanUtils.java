/*
 * Supplies the device figures and derived sizes used by a cleaning feature: RAM and
 * external-storage totals come from ActivityManager and StatFs, and tuning values come from a
 * two-level JSON config held in SharedPreferences or, when that is empty, from CleanDataManager.
 * getMemoryPolicy and getCacheGarbageSize pick a config section by RAM or storage tier, and the
 * random*Size methods turn min/max megabyte ranges into byte counts. scanInstalledApps turns
 * installed packages into BN_AppInfo items, reports progress through ProgressListener and pushes
 * cache and running data into the CleanDataManager singleton. scanApkFiles must start the APK
 * search, because it sets the static scanRoot and apkInfos that collectApkInfo relies on.
 */
package com.melnetec.superclean.utils;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import android.content.pm.IPackageStatsObserver;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.BN_MemoryPolicy;
import com.melnetec.superclean.bean.RunningAppData;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * 清理相关工具
 */
public class CleanUtils {

    /**
     * 无页面 :
     * memory2G 0-2G
     * memory3G 2G-3G
     * memory4G 3G-4G
     * memory6G 4G-6G
     * memory8G 6G-8G
     * memory12G 8-12G
     * memory16G 12G-16G
     * <p>
     * 有页面 :
     * autoScanInterval 自动扫描间隔
     * scanTimes 飞速扫描次数
     * scanIntervalTime 飞速扫描间隔
     * garbage 垃圾
     * advertisementPresetMin 广告缓存范围(最小)
     * advertisementPresetMax 广告缓存范围(最大)
     * videoPresetMin 视频缓存范围(最小)
     * videoPresetMax 视频缓存范围(最大)
     */
    public static final String MEMORY_2G = "memory2G";
    public static final String MEMORY_3G = "memory3G";
    public static final String MEMORY_4G = "memory4G";
    public static final String MEMORY_6G = "memory6G";
    public static final String MEMORY_8G = "memory8G";
    public static final String MEMORY_12G = "memory12G";
    /**
     * Total RAM above 16 GiB matches no tier, so getMemoryPolicy then looks up an empty section
     * name.
     */
    public static final String MEMORY_16G = "memory16G";

    /**
     * systemGarbage 系统垃圾
     * cacheGarbage 缓存垃圾
     * scanTimes 飞速扫描次数
     */
    public static final String SYSTEM_GARBAGE = "systemGarbage"; //系统垃圾
    public static final String CACHE_GARBAGE = "cacheGarbage"; //缓存垃圾
    public static final String AUTO_SCAN_INTERVAL = "autoScanInterval";
    public static final String SCAN_TIMES = "scanTimes";
    public static final String SCAN_INTERVAL_TIME = "scanIntervalTime";
    public static final String GARBAGE = "garbage";
    public static final String ADVERTISEMENT_PRESET_MIN = "advertisementPresetMin";
    public static final String ADVERTISEMENT_PRESET_MAX = "advertisementPresetMax";
    public static final String VIDEO_PRESET_MIN = "videoPresetMin";
    public static final String VIDEO_PRESET_MAX = "videoPresetMax";
    /**
     * Read under SYSTEM_GARBAGE by randomSystemGarbageSize, which parses them as megabyte floats.
     */
    public static final String MAX_GARBAGE = "maxGarbage";
    public static final String MIN_GARBAGE = "minGarbage";
    /**
     * Read under CACHE_GARBAGE by getCacheGarbageSize according to total external storage in GiB;
     * each value must be an integer percentage.
     */
    public static final String PRESET_32G = "32gPreset";
    public static final String PRESET_64G = "64gPreset";
    public static final String PRESET_128G = "128gPreset";
    public static final String PRESET_256G = "256gPreset";
    public static final String PRESET_512G = "512gPreset";

    public static final String VIDEO_CLEAN = "videoClean";
    public static final String MOBILE_ACCELERATION = "mobileAcceleration";
    public static final String RED_ENVELOPES_ACCELERATION = "redEnvelopesAcceleration";

    public static void init(Context context) {
    }

    /**
     * 适用于api23
     */
    public static boolean canDrawOverlays() {
        // Starts as true because below API 23 there is no runtime overlay check; only API 23 and
        // up asks Settings.
        boolean canDrawOverlays = true;
        Context context = AppContext.getContext();
        //获取悬浮窗权限
        if (Build.VERSION.SDK_INT >= 23) {
            canDrawOverlays = Settings.canDrawOverlays(context);
            DebugTrace.log("Settings.canDrawOverlays.flag = " + canDrawOverlays);
        }

        return canDrawOverlays;
    }

    /**
     * 已用运行内存占比
     */
    public static float getMemoryUsageRatio(Context context) {
        // Used RAM divided by total, taken from two separate MemoryInfo queries; for example 4 GB
        // total with 1 GB available gives 0.75.
        return (getTotalMemory(context) - getAvailMemory(context)) * 1.0f / getTotalMemory(context);
    }

    /**
     * 常用应用及系统自带应用的包名
     */
    private static ArrayList<String> getWhitelistPackages() {

        // Fallback list for scanInstalledApps when the package scan yields at most one app and no
        // system app; names that are not installed are skipped there.
        ArrayList<String> list = new ArrayList<>();

        list.add("com.tencent.mm");
        list.add("com.tencent.mobileqq");
        list.add("com.eg.android.AlipayGphone");
        list.add("com.sina.weibo");
        list.add("com.baidu.BaiduMap");
        list.add("com.autonavi.minimap");
        list.add("com.ss.android.ugc.aweme");

        list.add("com.android.mms");
        list.add("com.android.settings");
        list.add("com.android.browser");
        list.add("com.android.calendar");
        list.add("com.android.contacts");
        list.add("com.android.deskclock");

        return list;
    }

    /**
     * 打开应用设置页面
     */
    public static void openAppSettings(Context context) {

        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; the target is always
        // this app's own details page, named through AppContext rather than the passed context.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", AppContext.getContext().getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            final String APP_PKG_NAME = "com.android.settings.ApplicationPkgName";
            final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
            final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
            intent.putExtra(APP_PKG_NAME, AppContext.getContext().getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * Case-insensitive match against four brand names; a null brand throws NullPointerException.
     */
    public static boolean isSpecialBrand(String brand) {
        return brand.equalsIgnoreCase("huawei") ||
                brand.equalsIgnoreCase("xiaomi") ||
                brand.equalsIgnoreCase("vivo") ||
                brand.equalsIgnoreCase("oppo");
    }

    public static String getOwnPackageName(Context context) {
        // Any failure of the lookup is printed and yields the empty string.
        String statPackage = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            statPackage = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statPackage;
    }

    public static boolean isLoggedIn() {

        // Reads the isLogin flag from the USER_INFO preferences, false when it was never written.
        PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext(), "USER_INFO");
        return prefsHelper.getBoolean("isLogin", false);
    }

    public static int getUserAppCount(Context context) { // 获取用户app

        int count = 0;
        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);

        for (int i = 0; i < packageInfo.size(); i++) {

            PackageInfo pInfo = packageInfo.get(i);

            // Any package carrying FLAG_SYSTEM is skipped, which includes updated system apps, so
            // only user-installed packages are counted.
            if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            count++;
        }
        return count;
    }

    public static long getTotalMemory(Context context) {

        // Returns totalMem in bytes as reported by the platform.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.totalMem;
    }

    public static long getAvailMemory(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Total and available come from one MemoryInfo snapshot here, whereas getUsedMemoryBytes below
     * queries twice and can mix two moments.
     */
    public static long getUsedMemory(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.totalMem - mi.availMem;
    }

    public static long getUsedMemoryBytes(Context context) {
        return getTotalMemory(context) - getAvailMemory(context);
    }

    /**
     * Kept as a deprecated alias; its returned label comes from formatSizeLabel and therefore from
     * formatBytes.
     */
    @Deprecated
    public static String formatSize(Context context, long size) {
        Formatter.formatFileSize(context, size);
        return formatSizeLabel(context, size);
    }

    public static String formatSizeLabel(Context context, long size) {
        Formatter.formatFileSize(context, size);
        // The label is built by formatBytes, so its units follow that method's base rule.
        return formatBytes(size);
    }

    private static String formatBytes(long size) {
        // From API 24 the divisor is 1000, otherwise 1024: 1,500,000 bytes prints as 1.50MB on API
        // 24 and up, and as 1.43MB below (1,500,000 / 1,048,576).
        long base = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 1000 : 1024; // change to 1000 for android 7.0 up

        long KB = base;
        long MB = KB * base;
        long GB = MB * base;

        float rSize;
        String suffix;

        // Sizes under one unit stay in bytes but still get two decimals, e.g. 512 gives 512.00B;
        // there is no unit above GB, so 2,000 GB prints as 2000.00GB.
        if (size < base) {
            rSize = size;
            suffix = "B";
        } else if (size < MB) {
            rSize = 1.0f * size / KB;
            suffix = "KB";
        } else if (size < GB) {
            rSize = 1.0f * size / MB;
            suffix = "MB";
        } else {
            rSize = 1.0f * size / GB;
            suffix = "GB";
        }
        // DecimalFormat follows the default locale, so the decimal separator can be a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(rSize) + suffix;
    }

    private static PackageInfo getPackageInfoOrNull(Context context, String packageName) {
        // A null context, a null name or a package that is not installed all give null; the caller
        // skips nulls.
        PackageInfo packageInfo = null;
        if (context != null && packageName != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_GIDS);
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        return packageInfo;
    }

    private static void sortByLastUpdateTime(List<BN_AppInfo> appList) {
        // Sorts in place; Long.compare avoids the overflow that subtracting timestamps could hit.
        Collections.sort(appList, new Comparator<BN_AppInfo>() {
            @Override
            public int compare(BN_AppInfo o1, BN_AppInfo o2) {
                // 按最后更新时间倒序
                return Long.compare(o2.getLastUpdateTime(), o1.getLastUpdateTime());
            }
        });
    }

    public static long getGarbageSize(Context context) {
        BN_MemoryPolicy memoryPolicy = getMemoryPolicy(context);
        // The policy's garbage value is a percentage of total RAM: 4 GiB with garbage 5 gives
        // about 215 MB.
        return (long) (getTotalMemory(context) * memoryPolicy.getGarbage() / 100.0f);
    }

    public static int getAppUid(Context context, String pkg) {
        // -1 signals that the package could not be resolved; every exception is swallowed.
        int uid = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(pkg, 0);
            uid = ai != null ? ai.uid : -1;
        } catch (Exception e) {
        }
        return uid;
    }

    public static boolean isUidServiceRunning(Context context, int uid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 200 services; since API 26 this call lists only the caller's own
        // services, so other uids are matched only on older releases.
        List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(200);
        if (rs.size() > 0) {
            for (ActivityManager.RunningServiceInfo r : rs) {
                if (uid == r.uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The config is a JSON object whose values are themselves JSON object strings: type selects an
     * outer string, which is parsed again into key/value pairs. For example, an outer entry
     * memory4G holding the string {"garbage":"5"} yields "5" for key garbage.
     */
    public static String getAppConfigValue(String type, String key) {
        String result = "";
        try {
            PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext(), "sugarBean");
            String appConfig = prefsHelper.getString("SP_APP_CONFIG_KEY", "");

            // Stored config wins; the bundled one from CleanDataManager is used only when the
            // preference is empty.
            if (TextUtils.isEmpty(appConfig)) { //取本地配置
                appConfig = CleanDataManager.getInstance().getConfigJson();
            }
            if (!TextUtils.isEmpty(appConfig)) {
                Gson gson = new Gson();
                Map<String, String> map = gson.fromJson(appConfig, new TypeToken<Map<String, String>>() {
                }.getType());
                // An unknown type gives a null string, Gson returns null for it, and the method
                // returns the empty string; an outer value that is a nested object instead of a
                // string makes parsing throw, which also ends in the empty string.
                String value = map.get(type);
                LinkedHashMap<String, String> configMap = gson.fromJson(value, new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
                if (configMap != null) {
                    // A known type without this key yields null rather than the empty string.
                    result = configMap.get(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getCacheGarbageSize() {
        String percent = "";
        // Total external storage in GiB picks the preset; 100 GiB, for example, falls into the
        // up-to-128 branch.
        float gameStorage = getTotalStorage() / 1024f / 1024f / 1024f;

        if (gameStorage <= 32) {
            percent = getAppConfigValue(CACHE_GARBAGE, PRESET_32G);
        } else if (gameStorage <= 64) {
            percent = getAppConfigValue(CACHE_GARBAGE, PRESET_64G);
        } else if (gameStorage <= 128) {
            percent = getAppConfigValue(CACHE_GARBAGE, PRESET_128G);
        } else if (gameStorage <= 256) {
            percent = getAppConfigValue(CACHE_GARBAGE, PRESET_256G);
        } else {
            percent = getAppConfigValue(CACHE_GARBAGE, PRESET_512G);
        }

        // A missing or non-integer preset makes parseInt throw NumberFormatException, which is not
        // caught here and reaches the caller.
        int i = Integer.parseInt(percent);

        // Returns that percentage of total storage in bytes: 3 on 128 GiB is about 3.84 GiB.
        return (long) (getTotalStorage() * i / 100.0f);
    }

    public static long getTotalStorage() {
        File file = Environment.getExternalStorageDirectory();
        // Both storage methods measure only the primary external storage directory.
        StatFs statFs = new StatFs(file.getPath());
        // 获取Block的 SIZE
        long blockSize = statFs.getBlockSize();
        // 获取BLOCK数量
        long totalBlocks = statFs.getBlockCount();
        // Block count and size are held as long before multiplying, so large volumes do not
        // overflow int.
        return totalBlocks * blockSize;
    }

    public static long getUsedStorage() {
        return getTotalStorage() - getAvailableStorage();
    }

    public static long getAvailableStorage() {
        File file = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        // 获取 可供程序使用的Block 的数量
        long availableBlock = statFs.getAvailableBlocks();
        // Counts only blocks available to apps, which leaves out space reserved for the system.
        return blockSize * availableBlock;
    }

    public static float randomFloat() {
        // A new Random per call; the result lies in [0, 1).
        Random random = new Random();
        return random.nextFloat();
    }

    /**
     * 两种颜色交替，根据渐变比例返回中间过渡态颜色
     *
     * @param ratio 渐变比例
     * @param from 起始颜色
     * @param to 目标颜色
     */
    public static int blendColor(float ratio, int from, int to) {
        // Each of the four bytes is interpolated on its own, so the channel naming with red in the
        // top byte does not change the result for ARGB colours; ratio 0.5 from byte 0x00 to 0xFF
        // gives 0 + (int) 127.5 = 127.
        int fromRed = (from >> 24) & 0xFF;
        int fromGreen = (from >> 16) & 0xFF;
        int fromBlue = (from >> 8) & 0xFF;
        int fromAlpha = from & 0xFF;

        int toRed = (to >> 24) & 0xFF;
        int toGreen = (to >> 16) & 0xFF;
        int toBlue = (to >> 8) & 0xFF;
        int toAlpha = to & 0xFF;

        // ratio is meant to lie within 0..1; outside it a channel can leave 0..255 and spill into
        // its neighbouring byte, and the (int) cast truncates toward zero.
        return (fromRed + (int) ((toRed - fromRed) * ratio)) << 24 | (fromGreen + (int) ((toGreen - fromGreen) * ratio)) << 16 | (fromBlue + (int) ((toBlue - fromBlue) * ratio)) << 8 | (fromAlpha + (int) ((toAlpha - fromAlpha) * ratio));
    }

    public static String readAssetFile(String fileName, Context context) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetsManager = context.getAssets();
            // readLine strips line breaks, so lines are joined with no separator, which suits a
            // single JSON document.
            reader = new BufferedReader(new InputStreamReader(
                    assetsManager.open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException the text read so far is returned, possibly empty.
        return sb.toString();
    }

    public interface ProgressListener {
        /**
         * progress is a fraction from 0 to 1, and storage is a byte total to show alongside it.
         */
        void onProgress(float progress, long storage);
    }

    /**
     * Copies through Java serialization, so the list and every element must be Serializable or
     * writeObject throws NotSerializableException; the returned list shares no objects with src.
     */
    public static <T> List<T> deepCopyList(List<T> src) throws IOException, ClassNotFoundException {
        //将对象写到流里
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        //从流里读出来
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }

    public static long randomSystemGarbageSize() {
        // Both bounds are megabyte strings from the systemGarbage config section.
        String max = getAppConfigValue(SYSTEM_GARBAGE, MAX_GARBAGE);
        String min = getAppConfigValue(SYSTEM_GARBAGE, MIN_GARBAGE);

        float maxFloat = 0;
        float minFloat = 0;
        try {
            // min is parsed first: if it fails, both stay 0 and the result is 0; if only max
            // fails, the result is min.
            minFloat = Float.parseFloat(min);
            maxFloat = Float.parseFloat(max);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Draws a value in [0, max) and raises it to at least min, so every draw below min
        // collapses onto min; with min 50, max 300 and a draw of 0.1, 30 becomes 50 and 52,428,800
        // bytes are returned.
        float garbage = randomFloat() * maxFloat;
        //与最小值比较
        if (garbage < minFloat) {
            garbage = minFloat;
        }
        return (long) (garbage * 1024 * 1024);
    }

    public static long randomAdSize(Context context) {
        BN_MemoryPolicy memoryPolicy = getMemoryPolicy(context);

        // Ad range in megabytes from the RAM-tier policy, drawn and clamped the same way as
        // randomSystemGarbageSize.
        float advertiseMax = memoryPolicy.getAdvertiseMax();
        float advertiseMin = memoryPolicy.getAdvertiseMin();

        float adSize = randomFloat() * advertiseMax;
        //与最小值比较
        if (adSize < advertiseMin) {
            adSize = advertiseMin;
        }

        return (long) (adSize * 1024 * 1024);
    }

    public static long randomVideoSize(Context context) {
        BN_MemoryPolicy advertisementRange = getMemoryPolicy(context);

        // Same draw-and-clamp as randomAdSize, using the policy's video range in megabytes.
        float advertiseMax = advertisementRange.getVideoMax();
        float advertiseMin = advertisementRange.getVideoMin();

        float videoSize = randomFloat() * advertiseMax;
        //与最小值比较
        if (videoSize < advertiseMin) {
            videoSize = advertiseMin;
        }

        return (long) (videoSize * 1024 * 1024);
    }

    public static BN_MemoryPolicy getMemoryPolicy(Context context) {

        String scanTimes = "", scanIntervalTime = "", garbage = "", advertisementPresetMin = "",
                advertisementPresetMax = "", videoPresetMin = "", videoPresetMax = "";

        // Total RAM in GiB picks the config section, each tier taking values up to its label: 3.5
        // GiB and exactly 4 GiB both map to memory4G.
        double totalMemory = getTotalMemory(context) / 1024f / 1024f / 1024f;

        String memorySize = "";
        if (totalMemory <= 2) {
            memorySize = MEMORY_2G;
        } else if (totalMemory <= 3) {
            memorySize = MEMORY_3G;
        } else if (totalMemory <= 4) {
            memorySize = MEMORY_4G;
        } else if (totalMemory <= 6) {
            memorySize = MEMORY_6G;
        } else if (totalMemory <= 8) {
            memorySize = MEMORY_8G;
        } else if (totalMemory <= 12) {
            memorySize = MEMORY_12G;
        } else if (totalMemory <= 16) {
            memorySize = MEMORY_16G;
        }

        // Each value is a separate lookup, so the config JSON is read and parsed again for every
        // field.
        scanTimes = getAppConfigValue(memorySize, SCAN_TIMES);
        scanIntervalTime = getAppConfigValue(memorySize, SCAN_INTERVAL_TIME);
        garbage = getAppConfigValue(memorySize, GARBAGE);
        advertisementPresetMin = getAppConfigValue(memorySize, ADVERTISEMENT_PRESET_MIN);
        advertisementPresetMax = getAppConfigValue(memorySize, ADVERTISEMENT_PRESET_MAX);
        videoPresetMin = getAppConfigValue(memorySize, VIDEO_PRESET_MIN);
        videoPresetMax = getAppConfigValue(memorySize, VIDEO_PRESET_MAX);

        BN_MemoryPolicy memoryPolicy = new BN_MemoryPolicy();
        // The setters run in this order inside one try, so the first value that fails to parse
        // leaves that field and every later one at the BN_MemoryPolicy defaults.
        try {
            memoryPolicy.setAdvertiseMax(Float.parseFloat(advertisementPresetMax));
            memoryPolicy.setAdvertiseMin(Float.parseFloat(advertisementPresetMin));
            memoryPolicy.setVideoMax(Float.parseFloat(videoPresetMax));
            memoryPolicy.setVideoMin(Float.parseFloat(videoPresetMin));
            memoryPolicy.setGarbage(Integer.parseInt(garbage));
            memoryPolicy.setScanTimes(Integer.parseInt(scanTimes));
            memoryPolicy.setScanIntervalTimes(Integer.parseInt(scanIntervalTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return memoryPolicy;
    }

    public static List<BN_AppInfo> scanInstalledApps(Context context, ProgressListener progressListener) {

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        List<BN_AppInfo> appInfoList = new ArrayList<>();

        // Only the first 60 entries of the installed-package list are examined.
        int totalScan = 60; //扫描60个应用
        // Apps whose index is a multiple of this 5..9 value become candidates for the
        // CleanDataManager cache list; index 0 always qualifies.
        int interval = new Random().nextInt(5) + 5; //单个5-9
        int curProgress = 0;
        long runningMemSize = 0;
        long totalProcess = 0, total2ndProcess = 0;
        long total = getTotalMemory(context);
        long availMem = getAvailMemory(context);
        long usedMemory = getUsedMemory(context);
        // A fifth of used RAM is the base for the storage figure reported during the first pass;
        // with 3 GB used it is about 614 MB.
        long processUsedMem = (long) (usedMemory * 0.2f); //取20%
        ArrayList<BN_AppInfo> systemAppList = new ArrayList<>();

        //获取apk 和 缓存
        if (infos != null && infos.size() > 0) {
            int count = infos.size();

            if (count >= totalScan) {
                count = totalScan;
            }
            for (int i = 0; i < count; i++) {

                PackageInfo info = infos.get(i);

                BN_AppInfo appInfo = new BN_AppInfo();
                String packageName = info.packageName;
                appInfo.setPackageName(packageName);
                appInfo.setLastUpdateTime(info.lastUpdateTime);
                appInfo.setIcon(info.applicationInfo.loadIcon(pm));
                appInfo.setAppName(info.applicationInfo.loadLabel(pm).toString());
                String apkFile = info.applicationInfo.sourceDir;
                appInfo.setApkFile(apkFile);

                File file = new File(apkFile);
                long apkSize = file.length();
                appInfo.setApkSize(apkSize);

                //判断app是否被安装在SD卡上
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE)
                        != 0) {
                    appInfo.setSD(true);
                } else {
                    appInfo.setSD(false);
                }

                appInfo.setUserApp(true); //默认都是用户应用
                appInfo.setSelected(true); //默认都是选中

                // getCacheSize also returns 0 when its query fails, which triggers the estimate
                // below.
                long cacheSize = getCacheSize(context, packageName);
                if (cacheSize == 0) { //取 0.5~1.5 倍概率计算缓存数目
                    // A 40 MB APK thus gets between 20 and 60 MB.
                    cacheSize = (long) (apkSize * (new Random().nextFloat() + 0.5f));
                }
                appInfo.cacheSize = cacheSize;

                //apk 缓存数据混算
                if (i % interval == 0 && cacheSize > 0 && CleanDataManager.getInstance().
                        getCacheData().mCacheList.size() < interval) {
                    // The cache list lives in the CleanDataManager singleton and is not cleared
                    // here, so a list that already holds interval entries accepts no more;
                    // total2ndProcess sums only what this call added.
                    total2ndProcess += cacheSize;
                    CleanDataManager.getInstance().addCacheApp(appInfo);
                }

                if (progressListener != null) {

                    // totalProcess grows by whole APK sizes only while it is below the added cache
                    // plus processUsedMem, so it can pass that cap by one APK and then stops
                    // growing.
                    if (totalProcess < total2ndProcess + processUsedMem) {
                        totalProcess += apkSize;
                    }

                    curProgress = (i + 1);
                    // Progress counts scanned entries over count, including system apps and this
                    // app itself.
                    float progress = curProgress * 1.0f / count; //当前进度
                    progressListener.onProgress(progress, totalProcess);
                }

                int flags = info.applicationInfo.flags;
                // 判断是否是非系统软件
                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    appInfo.setUserApp(false);
                    systemAppList.add(appInfo);
                } else {
                    appInfo.setUserApp(true);
                }

                // This app is dropped only here, after it may already have entered the cache list
                // and the progress count.
                if (packageName.equals(getOwnPackageName(context))) {
                    continue;
                }

                appInfoList.add(appInfo);
            }
        }

        //兼容没有apk的时候，取系统应用或白名单里已安装的app
        if (appInfoList.size() <= 1) {

            // With at most one app collected, system apps are appended first; the whitelist is
            // used only when no system app was seen.
            if (systemAppList.size() > 0) {
                appInfoList.addAll(systemAppList);
            } else {
                ArrayList<String> whiteList = getWhitelistPackages();
                int totalWhite = whiteList.size();

                for (int i = 0; i < totalWhite; i++) {
                    // Here i indexes the whitelist, so the interval test and progress run over
                    // whitelist positions, counting skipped names too.
                    PackageInfo info = getPackageInfoOrNull(context, whiteList.get(i));

                    if (info == null) {
                        continue;
                    }

                    BN_AppInfo appInfo = new BN_AppInfo();
                    appInfo.setPackageName(info.packageName);
                    appInfo.setLastUpdateTime(info.lastUpdateTime);
                    appInfo.setIcon(info.applicationInfo.loadIcon(pm));
                    appInfo.setAppName(info.applicationInfo.loadLabel(pm).toString());
                    String apkFile = info.applicationInfo.sourceDir;
                    appInfo.setApkFile(apkFile);

                    File file = new File(apkFile);
                    long apkSize = file.length();

                    appInfo.setApkSize(apkSize);
                    appInfo.setSD((info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0);
                    appInfo.setUserApp(true);
                    appInfo.setSelected(true);

                    long cacheSize = getCacheSize(context, info.packageName);
                    if (cacheSize == 0) {
                        cacheSize = (long) (apkSize * (new Random().nextFloat() + 0.5f));
                    }
                    appInfo.cacheSize = cacheSize;

                    //apk 缓存数据混算
                    if (i % interval == 0 && cacheSize > 0 && CleanDataManager.getInstance().
                            getCacheData().mCacheList.size() < interval) {
                        total2ndProcess += cacheSize;
                        CleanDataManager.getInstance().addCacheApp(appInfo);
                    }

                    if (progressListener != null) {
                        if (totalProcess < total2ndProcess + processUsedMem) {
                            totalProcess += apkSize;
                        }
                        curProgress = (i + 1);
                        float progress = curProgress * 1.0f / totalWhite;
                        progressListener.onProgress(progress, totalProcess);
                    }

                    appInfoList.add(appInfo);
                }
            }
        }

        // Most recently updated apps come first before the list is handed on.
        sortByLastUpdateTime(appInfoList);

        //模拟运行数据处理
        CleanDataManager.getInstance().mockRunningData(appInfoList, total, availMem);
        // Running data is produced by CleanDataManager from the sorted list and the RAM totals
        // captured at the start; its mAppList drives the second progress pass.
        RunningAppData runningData = CleanDataManager.getInstance().getRunningData();

        for (int i = 0; i < runningData.mAppList.size(); i++) {
            runningMemSize += runningData.mAppList.get(i).memorySize;

            if (progressListener != null) {

                totalProcess += runningData.mAppList.get(i).memorySize;

                //最后一个运行应用 设置为 缓存与运行内存总和
                if (i == runningData.mAppList.size() - 1) {
                    // The last running app replaces the accumulated value, so the final figure is
                    // the added cache plus the running apps' memory.
                    totalProcess = total2ndProcess + runningMemSize;
                }

                curProgress = (i + 1);
                float progress = curProgress * 1.0f / runningData.mAppList.size();
                // Only fractions above 0.6 are reported: with five running apps, 0.2, 0.4 and 0.6
                // are skipped and 0.8 and 1.0 are sent.
                if (progress > 0.6f)
                    progressListener.onProgress(progress, totalProcess);
            }
        }

        return appInfoList;
    }

    /**
     * Shared by scanApkFiles and collectApkInfo: scanRoot marks where the recursion ends, and
     * apkInfos collects the results.
     */
    public static File scanRoot;
    public static List<BN_AppInfo> apkInfos = new ArrayList<>();

    public interface ScanDoneListener {
        void onFinished();
    }

    /**
     * Runs the whole search synchronously on the calling thread, replacing the previous results.
     */
    public static void scanApkFiles(Context context, File root, ScanDoneListener listener) {
        scanRoot = root;
        apkInfos.clear();
        collectApkInfo(context, root, listener);
    }

    public static void collectApkInfo(Context context, File pathf, ScanDoneListener listener) {
        // Requires scanRoot to have been set by scanApkFiles, because the end check below
        // dereferences it.
        if (pathf.isFile()) {
            String name = pathf.getName();
            Log.e("test--apk", pathf.getAbsolutePath());
            BN_AppInfo bn_appInfo = new BN_AppInfo();
            // Only names ending in .apk, in any letter case, are parsed.
            if (name.toLowerCase().endsWith(".apk")) {
                //如果是apk文件 那么就获取它的信息
                String path = pathf.getAbsolutePath();
                PackageManager pm = context.getPackageManager();
                //可以获取到package信息
                PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);

                // 无法解析的apk跳过
                if (info != null) {
                    ApplicationInfo appInfo = info.applicationInfo;
                    // Pointing both source paths at the archive lets loadIcon and loadLabel read
                    // resources from the uninstalled file.
                    appInfo.sourceDir = path;
                    appInfo.publicSourceDir = path;
                    //得到图标信息
                    Drawable icon = appInfo.loadIcon(pm);

                    bn_appInfo.setIcon(icon);
                    bn_appInfo.setPackageName(info.packageName);
                    bn_appInfo.setApkFile(pathf.getAbsolutePath());
                    String lable = appInfo.loadLabel(pm).toString();
                    bn_appInfo.setAppName(lable);
                    long apkSize = pathf.length();
                    bn_appInfo.setApkSize(apkSize);
                    apkInfos.add(bn_appInfo);
                    Log.e("test--apk", pathf.getAbsolutePath());
                }
            }

        } else {
            File[] listFiles = pathf.listFiles();
            // listFiles returns null for unreadable entries; those and empty directories are
            // skipped.
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    collectApkInfo(context, file, listener);
                }
            }
        }

        //搜索结束
        if (scanRoot.getAbsolutePath().equals(pathf.getAbsolutePath())) {
            // Fires once, when the call for the root itself finishes, which is after every nested
            // call has returned.
            if (listener != null) listener.onFinished();
        }
    }

    private static long getCacheSize(Context context, String pkgName) {
        // One-element array so the observer callback can write the result; 0 is returned on any
        // failure.
        final long[] temp = {0};
        PackageManager pm = context.getPackageManager();
        // Taken on API 26 and up. queryStatsForUid needs
        // usage-access permission. Without it, the exception is logged and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, 0);
                StorageStats storageStats = storageStatsManager.queryStatsForUid(ai.storageUuid, ai.uid);
                long cacheBytes = storageStats.getCacheBytes();  //缓存大小
                temp[0] = cacheBytes;
            } catch (Exception nnfe) {
                nnfe.printStackTrace();
            }
        } else {
            // 使用放射机制得到PackageManager类的隐藏函数getPackageSizeInfo
            try {
                // getPackageSizeInfo is not public API, so it is looked up by name on the runtime
                // class.
                Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                // 调用该函数，并且给其分配参数 ，待调用流程完成后会回调PkgSizeObserver类的函数
                final CountDownLatch latch = new CountDownLatch(1);
                // The observer is called asynchronously; the await below blocks the calling thread
                // until it runs.
                method.invoke(pm, pkgName,
                        new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
                                try {
                                    temp[0] = packageStats.cacheSize; //缓存大小
                                } finally {
                                    // The finally releases the latch even if reading packageStats
                                    // throws, so await is not left waiting on that path.
                                    latch.countDown();
                                }
                            }
                        });
                // An interrupted wait is caught below and the method returns 0.
                latch.await();
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        return temp[0];
    }

    public static void disableHiddenApiWarning() {
        // Only API 28 and up shows the hidden-API warning, so earlier releases return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object currentActivityThreadObject = currentActivityThread.invoke(null);
            // Setting mHiddenApiWarningShown on the current ActivityThread makes the platform
            // treat its warning as already shown; any reflective failure is only printed.
            Field mHiddenApiWarningShownField = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShownField.setAccessible(true);
            mHiddenApiWarningShownField.setBoolean(currentActivityThreadObject, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteRecursively(File file) {
        // Children are deleted before their directory, since File.delete fails on a non-empty
        // directory; delete results are not checked.
        if (!file.exists()) return;
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) return;
            for (File existingFile : files) {
                deleteRecursively(existingFile);
            }
            file.delete();
        }
    }

}
