/*
 * Process-wide singleton that holds the current memory scan result, cache scan result, user entity
 * and config JSON string. mockRunningData keeps the given app list and builds a RunningAppData
 * from a random contiguous slice of it. It spreads a random 20–29% share of used RAM over those
 * apps. refreshData reuses that list and the stored used, cleaned and clean-size values to rebuild
 * both results through mockScanData, and does nothing until mockRunningData has stored a list.
 * getTotalSize sums whatever per-app memory and cache sizes the two results hold at that moment.
 */
package com.melnetec.superclean.base;

import android.text.TextUtils;

import com.melnetec.superclean.bean.CacheAppData;
import com.melnetec.superclean.bean.RunningAppData;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.pay.bean.UserEntity;
import com.qb.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CleanDataManager  {
    /**
     * Null until getCacheData, addCacheApp or refreshData creates it; getTotalSize treats null as
     * contributing nothing.
     */
    private CacheAppData cacheData; // 缓存扫描结果
    /**
     * Set only through setRunningData, which both mock methods call, so getRunningData returns
     * null before the first of them runs.
     */
    private RunningAppData runningData; // 内存扫描结果

    /**
     * Kept by reference from mockRunningData; the slices hold these same BN_AppInfo objects, so
     * writing memorySize on a slice item changes the item in this list too.
     */
    private List<BN_AppInfo> appList; // app列表

    private UserEntity userEntity;

    /**
     * Returned by getConfigJson until setConfigJson replaces it; each top-level value is itself
     * JSON text stored as a string, so reading one entry takes a second parse.
     */
    private String configJson = "{\n" +
            "    \"memory16G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"memory12G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"memory8G\": \"{\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"scanIntervalTime\\\":\\\"2\\\",\\\"garbage\\\":\\\"70\\\",\\\"scanTimes\\\":\\\"2\\\",\\\"videoPresetMax\\\":\\\"5\\\"}\",\n" +
            "    \"memory6G\": \"{\\\"scanTimes\\\":\\\"4\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanIntervalTime\\\":\\\"2\\\",\\\"garbage\\\":\\\"70\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"videoPresetMin\\\":\\\"0.2\\\"}\",\n" +
            "    \"memory4G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"memory2G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"suggestionTags\": \"{\\\"t3\\\":\\\"加速效果不佳\\\",\\\"t4\\\":\\\"其它\\\",\\\"t1\\\":\\\"清理不彻底\\\",\\\"t2\\\":\\\"闪退/崩溃\\\"}\",\n" +
            "    \"memory3G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"systemGarbage\": \"{\\\"minGarbage\\\":\\\"5\\\",\\\"maxGarbage\\\":\\\"10\\\"}\",\n" +
            "    \"autoScanInterval\": \"{\\\"mobileAcceleration\\\":\\\"30\\\",\\\"redEnvelopesAcceleration\\\":\\\"30\\\",\\\"videoClean\\\":\\\"30\\\"}\",\n" +
            "    \"cacheGarbage\": \"{\\\"256gPreset\\\":\\\"5\\\",\\\"128gPreset\\\":\\\"10\\\",\\\"512gPreset\\\":\\\"5\\\",\\\"32gPreset\\\":\\\"30\\\",\\\"64gPreset\\\":\\\"20\\\"}\"\n" +
            "}";



    /**
     * Creates an empty CacheAppData on first use, so unlike getRunningData this never returns
     * null.
     */
    public CacheAppData getCacheData() {
        if (this.cacheData == null) {
           this.cacheData = new CacheAppData();
        }
        return cacheData;
    }

    public RunningAppData getRunningData() {
        return runningData;
    }

    /**
     * Adds memorySize for each running app and cacheSize for each cached app; a null result or
     * null list adds nothing, so before any scan the total is 0.
     */
    public long  getTotalSize(){
        long totalSize = 0;
        // 内存
        if (runningData != null && runningData.mAppList != null) {
            for (BN_AppInfo bean : runningData.mAppList) {
                totalSize += bean.memorySize;
            }
        }
        // 缓存
        if (cacheData != null && cacheData.mCacheList != null) {
            for (BN_AppInfo bean : cacheData.mCacheList) {
                totalSize += bean.cacheSize;
            }
        }
        return totalSize;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    /**
     * Asked of AdSdk on every call; nothing is stored here.
     */
    public boolean isAdEnabled(){
        return AdSdk.getInstance().isPolicyReady();
    }


    //Holder
    private static class SingletonHolder {
        /**
         * Built the first time getInstance touches the holder class, which the JVM initialises
         * lazily and only once.
         */
        private static CleanDataManager INSTANCE = new CleanDataManager();
    }
    //获取实例
    public static CleanDataManager getInstance() {
        return CleanDataManager.SingletonHolder.INSTANCE;
    }

    private CleanDataManager() {
    }

    public static boolean sInitialized = false;

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    /**
     * TextUtils.isEmpty is true for null and "", so such input is ignored and the previous value
     * stays.
     */
    public void setConfigJson(String configJson) {
        if (!TextUtils.isEmpty(configJson)) {
            this.configJson = configJson;
        }
    }

    public String getConfigJson() {
        return configJson;
    }

    /**
     * appList must be non-null, since its size is read at once; totalRam and free should share one
     * unit, because their difference becomes mUsedMemorySize.
     */
    public void mockRunningData(List<BN_AppInfo> appList, long totalRam, long free) {
        this.appList = appList;

        // nextInt(12) gives 0–11, and max lifts anything below 6, so the first draw is 6 to 11
        // apps.
        int runningSize = Math.max(6, new Random().nextInt(12));
        int maxCount = appList.size();
        // When the list cannot hold that many, the count is redrawn as 1 to size-1 so a start
        // offset still fits; e.g. 8 apps and a first draw of 9 gives 1–7. An empty or one-app list
        // yields 1, and the slice then comes back empty.
        if (runningSize >= maxCount) {
            runningSize = Math.max(1, new Random().nextInt(Math.max(1, maxCount)));
        }
        // When the list is long enough, start stays below size - runningSize, so start +
        // runningSize stays below size, as getAppSubList requires.
        int start = maxCount > runningSize ? new Random().nextInt(maxCount - runningSize) : 0;
        RunningAppData runningData = new RunningAppData();
        runningData.mInstalledIndex = start;
        runningData.mRunningAppSize = runningSize;
        // 模拟运行中的app
        runningData.mAppList = getAppSubList(start, start + runningSize);

        // 设置内存占用大小
        float scanPercent = (new Random().nextInt(10) + 20) / 100f;
        long usedRam = totalRam - free;
        // scanPercent is 0.20–0.29; e.g. 4096 MB total and 1024 MB free make used 3072 MB, and a
        // draw of 25 gives memorySize 768 MB.
        long memorySize = (long) (usedRam * scanPercent);
        // Even share before jitter: 768 MB over 6 apps is 128 MB each; runningSize is at least 1,
        // so there is no division by zero.
        long itemMemory = memorySize / runningSize;
        runningData.mMemorySize = memorySize;
        runningData.mTotalMemorySize = totalRam;
        runningData.mMemoryPercent = scanPercent;
        runningData.mUsedMemorySize = usedRam;

        List<BN_AppInfo> runList = runningData.mAppList;
        for (int index = 0; index < runList.size(); index++) {
            // Each app gets 0.5 to just under 1.5 times the even share, so the per-app sizes need
            // not add up to mMemorySize; with a 128 MB share an app lands between 64 and about 192
            // MB.
            float itemPercent = 0.5f + new Random().nextFloat();
            BN_AppInfo file = runList.get(index);
            long size = (long) (itemMemory * itemPercent);
            file.memorySize = size;
        }
        // Installs a new object instead of editing the old one, so a RunningAppData fetched
        // earlier keeps its old values.
        setRunningData(runningData);
    }

    /**
     * Repeats the slicing and memory spread of mockRunningData, but takes usedRam as given, copies
     * cleanRam over and leaves mTotalMemorySize at 0. It also builds a fresh cache result. appList
     * must already be set, which refreshData checks before calling it.
     */
    private void mockScanData(long usedRam, long cleanRam, long cleanSize) {
        int runningSize = Math.max(6, new Random().nextInt(12));
        int maxCount = appList.size();
        if (runningSize >= maxCount) {
            runningSize = Math.max(1, new Random().nextInt(Math.max(1, maxCount)));
        }
        int start = maxCount > runningSize ? new Random().nextInt(maxCount - runningSize) : 0;
        RunningAppData runningData = new RunningAppData();
        runningData.mInstalledIndex = start;
        runningData.mRunningAppSize = runningSize;
        // 模拟运行中的app
        runningData.mAppList = getAppSubList(start, start + runningSize);

        // 设置内存占用大小
        float scanPercent = (new Random().nextInt(10) + 20) / 100f;
        long memorySize = (long) (usedRam * scanPercent);
        long itemMemory = memorySize / runningSize;
        runningData.mMemorySize = memorySize;
        runningData.mMemoryPercent = scanPercent;
        runningData.mUsedMemorySize = usedRam;
        runningData.mCleanMemorySize = cleanRam;

        List<BN_AppInfo> runList = runningData.mAppList;
        for (int index = 0; index < runList.size(); index++) {
            float itemPercent = 0.5f + new Random().nextFloat();
            BN_AppInfo file = runList.get(index);
            long size = (long) (itemMemory * itemPercent);
            file.memorySize = size;
        }
        setRunningData(runningData);

        // 模拟扫描到的缓存垃圾
        int cacheSize = Math.min(new Random().nextInt(5) + 5, appList.size() - 1);
        CacheAppData cacheData = new CacheAppData();
        // 清理的垃圾文件大小由外部传入
        cacheData.mCleanSize = cleanSize;
        // For 0 or 1 apps the bound is 1 and start is 0, and getAppSubList then returns an empty
        // list.
        start = new Random().nextInt(appList.size() - cacheSize);
        cacheData.mCacheList = getAppSubList(start, start + cacheSize);
        // Replaces the whole cache result, so apps appended through addCacheApp are dropped.
        this.cacheData = cacheData;

    }

    // 截取app列表
    private List<BN_AppInfo> getAppSubList(int start, int end) {
        // Copies the items at indices start to end-1 into a new list. It returns an empty list
        // when appList is null, end is not strictly below size, or end is not above start, so a
        // slice never includes the last item.
        List<BN_AppInfo> subList = new ArrayList<>();
        if (appList != null && appList.size() > end && end > start) {
            for (int index = start; index < end; index++) {
                subList.add(appList.get(index));
            }
        }
        return subList;
    }

    public void setRunningData(RunningAppData runningData) {
        // Public, so a caller can install a result directly; refreshData later reads its
        // mUsedMemorySize and mCleanMemorySize.
        this.runningData = runningData;
    }

    // 刷新数据，重新模拟内存和缓存数据
    public void refreshData() {
        // Needs runningData already set; cacheData is created if missing. Their used, cleaned and
        // clean-size values seed the new results.
        if (appList != null) {
            // getCacheData creates cacheData if it is missing, so the first refresh passes a clean
            // size of 0; mockScanData then replaces that object.
            mockScanData(runningData.mUsedMemorySize, runningData.mCleanMemorySize, getCacheData().mCleanSize);
        }
    }

    // 添加一个缓存app
    public void addCacheApp(BN_AppInfo bean) {
        if (cacheData == null) {
            cacheData = new CacheAppData();
        }
        // Appends to the current list, which CacheAppData always starts non-null; the next
        // refreshData discards anything added here.
        cacheData.mCacheList.add(bean);
    }
}
