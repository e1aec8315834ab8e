/*
 * Counts shows of configured ad unit ids toward limits and signals when the limit is reached. The
 * rules, up to two groups of unit ids with limits, persist in SharedPreferences through
 * KeyBehaviorGroups. Until any group has unit ids, tryCount buffers per-unit counts in memory and
 * in an MMKV store. update with init=true must run first to restore the rules and the buffer. A
 * later update that carries rules replays the buffer through recordShow and the reporter, triggers
 * "up" on KeyBehaviorsController if the limit is reached, then clears the buffer. setReporter must
 * precede counting, because reporter is called without a null check.
 */
package com.qb.adsdk;

import android.content.Context;

import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.Objects;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

// 关键行为管理
public class KeyBehaviorManager {

    private Context context;
    private KeyBehaviorsCountDerivative reporter;

    public KeyBehaviorManager(Context context) {
        this.context = context;
    }

    public void setReporter(KeyBehaviorsCountDerivative reporter) {
        this.reporter = reporter;
    }

    private MMKV store;

    // 规则
    private KeyBehaviorGroups behaviors = new KeyBehaviorGroups();

    // 更新规则
    public void update(String[] unitIds, int[] times, boolean init) {
        // With init the arrays are ignored; this call only restores the saved rules and buffered
        // counts.
        if (init) {
            behaviors.loadAll(context);
            loadCounts();
            return;
        }
        if (unitIds == null || times == null) {
            return;
        }
        behaviors.saveUnitIds(context, unitIds, times);
        if (pendingCounts.isEmpty()) {
            return;
        }

        for (String key : pendingCounts.keySet()) {
            Integer value = pendingCounts.get(key);
            if (value != null) {
                behaviors.recordShow(context, key, value);
                // Each unit id's buffered total is reported in one call, e.g. three buffered shows
                // of "u1" become countEvent(u1, 3).
                reporter.countEvent(context, key, value);
            }
        }
        // The limit is checked once after the whole replay; the buffer is cleared whether or not
        // the trigger fires.
        if (behaviors.isLimitReached()) {
            KeyBehaviorsController.getInstance().trigger(context, "up");
        }
        // Clearing the MMKV store as well keeps the same buffered shows from being replayed after
        // the next init.
        clearStore();
    }

    private void clearStore() {
        pendingCounts.clear();
        if (store == null) {
            store = openStore();
        }
        store.clearAll();
    }

    private MMKV openStore() {
        return MMKV.mmkvWithID("adKeyBehaviorAdUnitIds");
    }

    /**
     * Returns 0 when no limit has been saved yet; the fallback of 1 applies only if the field
     * access throws.
     */
    public int getFirstLimit() {
        try {
            return behaviors.counters[0].limit;
        } catch (Throwable ignored) {
        }
        return 1;
    }

    // 待处理的触发记录
    private HashMap<String, Integer> pendingCounts = new HashMap<>();

    /**
     * Merges every key in the store into the buffer, reading 0 for a key without a stored int.
     */
    private void loadCounts() {
        if (store == null) {
            store = openStore();
        }
        String[] keys = store.allKeys();
        if (!Objects.isEmpty(keys)) {
            for (String key : keys) {
                pendingCounts.put(key, store.decodeInt(key, 0));
            }
        }
    }

    /**
     * Rewrites every buffered entry, not only the one just changed.
     */
    private void saveCounts() {
        if (store == null) {
            store = openStore();
        }
        for (String key : pendingCounts.keySet()) {
            Integer value = pendingCounts.get(key);
            if (value != null) {
                store.encode(key, value);
            }
        }
    }

    // 统计次数
    public boolean tryCount(String adUnitId) {
        // Before any rules arrive, shows are only buffered; e.g. the third call for "u1" stores 3
        // and returns false.
        if (behaviors.isAllEmpty()) {
            Integer count = pendingCounts.get(adUnitId);
            pendingCounts.put(adUnitId, count == null ? 1 : count + 1);
            saveCounts();
            return false;
        }
        // Reported even when the unit id matches no group.
        reporter.countEvent(context, adUnitId, 1);
        // No matching group means false; otherwise the result is the combined limit check.
        if (!behaviors.recordShow(context, adUnitId, 1)) {
            return false;
        }
        return behaviors.isLimitReached();
    }

    // 关键行为规则组
    public static class KeyBehaviorGroups {

        /**
         * Always two counters: index 0 has no suffix and index 1 has suffix "1", so their
         * preference keys differ, e.g. "limit" and "limit1".
         */
        private KeyBehaviorCounter[] counters;

        public KeyBehaviorGroups() {
            counters = new KeyBehaviorCounter[2];
            counters[0] = new KeyBehaviorCounter();
            counters[1] = new KeyBehaviorCounter("1");
        }

        public boolean isAllEmpty() {
            return counters[0].unitIds.isEmpty() && counters[1].unitIds.isEmpty();
        }

        // 加载所有
        public void loadAll(Context context) {
            for (int i = 0; i < counters.length; i++) {
                counters[i].load(context);
            }
        }

        // 更新规则
        public void saveUnitIds(Context context, String[] unitIds, int[] times) {
            if (unitIds == null || times == null) {
                return;
            }
            if (unitIds.length != times.length) {
                QBAdLog.e("KeyBehaviors#save 数组长度不相等，请检查，已忽略{} {}", unitIds.length, times.length);
            }
            // Only two groups exist, so pairs beyond the second are ignored.
            int length = Math.min(Math.min(unitIds.length, times.length), counters.length);
            for (int i = 0; i < length; i++) {
                counters[i].save(context, unitIds[i], times[i]);
            }
        }

        // 记录展示
        public boolean recordShow(Context context, String unitId, int increase) {
            // One unit id can match both groups and is counted in each.
            boolean recorded = false;
            for (int i = 0; i < counters.length; i++) {
                if (counters[i].recordShow(context, unitId, increase)) {
                    recorded = true;
                }
            }
            return recorded;
        }

        // 是否达到上限
        public boolean isLimitReached() {
            if (counters[1].hasNoUnitIds()) { // 未配置第二组时，校验第一组就行
                return counters[0].isLimitReached();
            } else { // 第二组配置了广告，两组都满足时才算达到
                return counters[0].isLimitReached() && counters[1].isLimitReached();
            }
        }
    }

    // 关键行为规则
    public static class KeyBehaviorCounter {

        private String suffix = "";
        /**
         * Membership is a substring test on this whole string, so an id matches anywhere within
         * it, e.g. "12" within "a,123".
         */
        private String unitIds = "";
        private int limit = 0;
        private int count = 0;

        public KeyBehaviorCounter() {
        }

        public boolean hasNoUnitIds() {
            return unitIds.isEmpty();
        }

        public KeyBehaviorCounter(String suffix) {
            this.suffix = suffix;
        }

        // 初始化
        public void load(Context context) {
            unitIds = (String) SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "unit_ids" + suffix, "");
            limit = (int) SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "limit" + suffix, 0);
            count = (int) SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "count" + suffix, 0);
        }

        // 新配置
        public void save(Context context, String unitIds, int limit) {
            // Writes only on change. A limit of 0 or less never replaces the stored limit.
            if (!this.unitIds.equals(unitIds)) {
                this.unitIds = unitIds;
                SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "unit_ids" + suffix, unitIds);
            }
            if (limit > 0 && this.limit != limit) {
                this.limit = limit;
                SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "limit" + suffix, limit);
            }
        }

        // 记录展示
        public boolean recordShow(Context context, String adUnitId, int increase) {
            String label = "count" + suffix;
            if (!unitIds.contains(adUnitId)) {
                if (QBAdLog.isDebug())
                    QBAdLog.d("KeyBehaviors#show: {} {} [{}]", label, adUnitId, unitIds);
                return false;
            }
            // The count is persisted after every increase, so it survives a restart once load
            // runs.
            count += increase;
            SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, label, count);
            if (QBAdLog.isDebug())
                QBAdLog.d("KeyBehaviors#show: {} {} [{}] {}/{}", label, adUnitId, unitIds, count, limit);
            return true;
        }

        // 是否达到上限
        public boolean isLimitReached() {
            // A limit of 0 means never reached; e.g. limit 3 with count 3 returns true.
            return limit > 0 && count >= limit;
        }

    }

}
