/*
 * Counts user key behaviors against two configured counters whose settings and counts persist in
 * SharedPreferences, and buffers events in MMKV while no counter is configured. recordBehavior is
 * the per-event entry point. update either reloads everything at start-up (init) or saves fresh
 * configuration and replays the buffer into the counters. BehaviorCounters owns the two slots,
 * whose preference keys differ only by suffix, and decides when the combined limit is reached.
 * After a replay that reaches the limit, KeyBehaviorsController is triggered; recordBehavior
 * instead returns true to its caller.
 */
package com.qb.adsdk;

import android.content.Context;

import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.Objects;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * Counts key behaviors against up to two configured counters. Until a configuration exists, counts
 * are buffered in pendingCounts and mirrored to MMKV so they survive a restart. update replays
 * them once configuration arrives.
 */
public class CustomKeyBehaviorCounter {
    /**
     * Starts with both slots unconfigured, so every recordBehavior buffers until update loads or
     * saves a configuration.
     */
    private BehaviorCounters behaviorCounters = new BehaviorCounters();
    /**
     * Used for every preference read and write and handed to the reporter.
     */
    private Context context;
    /**
     * Opened on first use by whichever of load, save or clear runs first.
     */
    private MMKV mmkvStore;
    private KeyBehaviorsCountDerivative behaviorReporter;
    /**
     * Maps behavior names to counts not yet applied to any counter.
     */
    private HashMap<String, Integer> pendingCounts = new HashMap<>();

    public CustomKeyBehaviorCounter(Context context) {
        this.context = context;
    }

    /**
     * Each method opens the store lazily if needed, so none depends on an earlier open.
     */
    private MMKV openStore() {
        // Every instance uses the same store id, so they share one buffer file; MMKV must already
        // be initialized when this first runs.
        return MMKV.mmkvWithID("adKeyBehaviorCustom");
    }

    private void loadCounts() {
        if (mmkvStore == null) {
            mmkvStore = openStore();
        }
        // Stored counts overwrite in-memory entries with the same key.
        String[] allKeys = mmkvStore.allKeys();
        if (!Objects.isEmpty(allKeys)) {
            for (String key : allKeys) {
                int count = mmkvStore.decodeInt(key, 0);
                pendingCounts.put(key, count);
            }
        }
    }

    private void saveCounts() {
        if (mmkvStore == null) {
            mmkvStore = openStore();
        }
        // Writes every pending count, not just the changed one, so the store mirrors the whole
        // map.
        for (String key : pendingCounts.keySet()) {
            Integer count = pendingCounts.get(key);
            if (count != null) {
                // Keys are only ever added here; removing entries from the store happens solely in
                // clearStore.
                mmkvStore.encode(key, count);
            }
        }
    }

    /**
     * While unconfigured this only buffers (a pending 2 for a key becomes 3) and returns false.
     * Otherwise it returns true only when the key matched a counter and isLimitReached passes.
     */
    public boolean recordBehavior(String behaviorKey) {
        if (behaviorCounters.isAllEmpty()) {
            // 尚无配置时先暂存计数
            Integer pendingCount = pendingCounts.get(behaviorKey);
            // The first event for a key stores 1, and each later event adds one to the buffered
            // value.
            pendingCounts.put(behaviorKey, pendingCount != null ? pendingCount + 1 : 1);
            saveCounts();
            return false;
        }
        // 记录这个数值到持久化统计中
        if (behaviorReporter != null) {
            // Once configured, the reporter gets every event, whether or not a counter matches.
            behaviorReporter.countEvent(context, behaviorKey, 1);
        }
        //达标则返回true，未达标返回false
        if (behaviorCounters.countAll(context, behaviorKey, 1)) {
            return behaviorCounters.isLimitReached();
        }

        return false;
    }

    /**
     * With init, configuration and counters reload from preferences and the buffer from the
     * store, and the arrays are ignored. Otherwise both arrays must be non-null to save
     * configuration and replay buffered counts.
     */
    public void update(String[] cValues, int[] cLimits, boolean init) {
        if (init) {
            // Buffered counts are loaded back but not replayed here; they wait for the next update
            // that carries arrays.
            behaviorCounters.loadAll(context);
            loadCounts();
        } else if (cValues != null && cLimits != null) {
            // Configuration is saved before the replay, so buffered keys are matched against the
            // new values rather than the empty ones.
            behaviorCounters.saveAll(context, cValues, cLimits);
            if (!pendingCounts.isEmpty()) {
                for (String key : pendingCounts.keySet()) {
                    Integer count = pendingCounts.get(key);
                    if (count != null) {
                        // Each buffered total is added in one step: a buffered 3 for a matching
                        // key raises that slot's count by 3.
                        behaviorCounters.countAll(context, key, count);
                        if (behaviorReporter != null) {
                            behaviorReporter.countEvent(context, key, count);
                        }
                    }
                }
                // One trigger covers the whole replay, not one per key.
                if (behaviorCounters.isLimitReached()) {
                    KeyBehaviorsController.getInstance().trigger(context, "up");
                }
                // Buffer and store are cleared only after the replay, so no count is applied
                // twice.
                clearStore();
            }
        }
    }

    private void clearStore() {
        // Both the map and the store are emptied; otherwise loadCounts at the next start would
        // bring back counts that were already replayed.
        pendingCounts.clear();
        if (mmkvStore == null) {
            mmkvStore = openStore();
        }
        mmkvStore.clearAll();
    }
    /**
     * 单个统计
     */
    public static class BehaviorCounter {
        // 关键行为列表
        private String customValue = "";
        // 计数上限
        private int limit = 0;
        // 当前行为统计处理
        private int count = 0;
        // 后缀，用于id拼接处理
        private String suffix = "";

        /**
         * Keeps the empty suffix, which gives slot 0 its unsuffixed preference keys.
         */
        public BehaviorCounter() {
        }

        /**
         * Only changed values are written. A limit of 0 or less leaves the stored limit unchanged.
         */
        public void saveValue(Context context, String value, int newLimit) {
            // Comparing against the in-memory value skips a preference write when the same
            // configuration arrives again.
            if (!customValue.equals(value)) {
                customValue = value;
                SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "custom" + suffix, value);
            }
            if (newLimit > 0) {
                if (limit != newLimit) {
                    limit = newLimit;
                    SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "c_limit" + suffix, newLimit);
                }
            }
        }

        /**
         * Keys carry the suffix: "custom", "c_limit" and "c_count" for the first counter, with "1"
         * appended for the second.
         */
        public void loadValue(Context context) {
            // 配置加载
            customValue = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "custom" + suffix, "");
            // Missing keys default to an empty value and to a limit and count of 0, so a fresh
            // install is unconfigured with no limit.
            limit = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "c_limit" + suffix, 0);
            // 统计加载
            count = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "c_count" + suffix, 0);
        }

        public boolean isValueEmpty() {
            // An empty value marks the slot as unconfigured, both for isAllEmpty and for the
            // group's limit check.
            return customValue.isEmpty();
        }

        public BehaviorCounter(String suffix) {
            this.suffix = suffix;
        }

        // 记录行为值
        public boolean countBehavior(Context context, String behaviorKey, int count) {
            String id = "c_count" + suffix;
            // A substring test on the configured text: key "pay" matches a value "pay,share", and
            // an empty key always matches.
            if (customValue.contains(behaviorKey)) {
                // Counts only grow here and are written out at once; changing the value or limit
                // in saveValue leaves the count as it is.
                this.count += count;
                SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, id, this.count);

                if (QBAdLog.isDebug()) {
                    QBAdLog.d("KeyBehaviors#show: {} {} [{}] {}/{}", id, behaviorKey, customValue, this.count, limit);
                }
                return true;
            } else {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("KeyBehaviors#show: {} {} [{}]", id, behaviorKey, customValue);
                }
                return false;
            }
        }

        // 达到上限
        public boolean isLimitReached() {
            // A limit of 0 means no limit and is never reached. With a limit of 3, a count of 3 is
            // reached.
            return limit > 0 && count >= limit;
        }
    }

    /**
     * 统计组
     */
    public static class BehaviorCounters {
        // 统计个数，兼容两个处理
        private BehaviorCounter[] counters;

        /**
         * Index 0 has no suffix so its preference keys stay unsuffixed, and index 1 uses "1".
         */
        public BehaviorCounters() {
            counters = new BehaviorCounter[2];
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    counters[i] = new BehaviorCounter(); // 无后缀
                } else {
                    // 使用后缀区分这两个计数器
                    counters[i] = new BehaviorCounter(String.valueOf(i));
                }
            }
        }

        public void loadAll(Context context) {
            for (int i = 0; i < 2; i++) {
                counters[i].loadValue(context);
            }
        }

        public boolean isAllEmpty() {
            // True only when neither slot has a value; recordBehavior uses this to decide whether
            // to buffer.
            return counters[0].isValueEmpty() && counters[1].isValueEmpty();
        }

        public void saveAll(Context context, String[] customValues, int[] limits) {
            if (customValues != null && limits != null) {
                int maxCount = customValues.length;
                int maxLimits = limits.length;
                // Mismatched lengths are logged and the shorter length is used: 3 values with 2
                // limits saves 2 counters.
                if (maxCount != maxLimits) {
                    QBAdLog.e("KeyBehaviors#save 数组长度不相等，请检查，已忽略{} {}", customValues.length, limits.length);
                }
                // Also capped at the two slots, so a third value and limit are ignored.
                maxCount = Math.min(Math.min(customValues.length, limits.length), counters.length);
                for (int i = 0; i < maxCount; i++) {
                    // Slots beyond maxCount keep their old configuration, so saving a single value
                    // leaves slot 1 as it was.
                    counters[i].saveValue(context, customValues[i], limits[i]);
                }
            }
        }

        /**
         * Every counter sees the key. The result says whether any counter matched, not whether a
         * limit was reached.
         */
        public boolean countAll(Context context, String counterKey, int count) {
            boolean reached = false;
            // There is no early exit: both slots must count the same event, so the loop visits
            // both even after a match.
            for (int i = 0; i < 2; i++) {
                if (counters[i].countBehavior(context, counterKey, count)) {
                    reached = true;
                }
            }
            return reached;
        }

        /**
         * With the second counter unconfigured only the first limit matters. With both configured,
         * both limits must be reached.
         */
        public boolean isLimitReached() {
            if (counters[1].isValueEmpty()) {
                return counters[0].isLimitReached();
            }
            // With slot 0 at limit 3 and count 5, and slot 1 at limit 2 and count 1, this returns
            // false until slot 1 also reaches 2.
            return counters[0].isLimitReached() && counters[1].isLimitReached();
        }
    }
}
