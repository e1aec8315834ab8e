/*
 * Throttles event names that contain "qilw_sdk_" anywhere in the name, allowing each such name at
 * most once per 30-second window. Last allowed times are kept in memory per name, on one shared
 * instance. Other names always pass, and null is always refused.
 */
package com.qb.adsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件限流器：只限制包含 qilw_sdk_ 的事件
 * - 同一事件，两次保存间隔至少30秒
 * - 其他事件不做限制，始终允许
 * - 单例模式
 */
public class EventRateLimiter {

    public static EventRateLimiter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 记录每个被限制事件的上次触发时间
    private Map<String, Long> lastEventTimes = new HashMap<>();

    // 限制间隔：30秒
    private static long minIntervalMillis = 30000L;

    /**
     * Matched with contains, so the text can appear anywhere in the event name.
     */
    private String[] ignorePrefixes = new String[]{"qilw_sdk_"};

    // 检查是否包含指定前缀
    private boolean hasTrackedPrefix(String eventName) {
        for (String prefix : ignorePrefixes) {
            if (eventName.contains(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查事件是否允许触发
     * @param eventName 事件名称
     * @return true-允许触发；false-30秒内已触发，应限制
     */
    public boolean isAllowed(String eventName) {
        if (eventName == null) {
            return false; // 空值直接限制
        }
        
        // 其他事件不做限制，始终允许
        if (!hasTrackedPrefix(eventName)) {
            return true;
        }
        
        // 包含指定前缀的事件进行限流检查
        Long lastTime = lastEventTimes.get(eventName);
        if (lastTime == null) {
            // 第一次触发，记录时间并允许
            lastEventTimes.put(eventName, System.currentTimeMillis());
            return true;
        } else {
            long currentTime = System.currentTimeMillis();
            // A refused call leaves the stored time unchanged, so the window counts from the last
            // allowed call. For example, calls at 0 s, 10 s and 30 s are allowed, refused and
            // allowed, because 10000 < 30000 but 30000 is not.
            if (currentTime - lastTime < minIntervalMillis) {
                // 间隔不足30秒，限制
                return false;
            } else {
                // 间隔已满30秒，更新时间并允许
                lastEventTimes.put(eventName, currentTime);
                return true;
            }
        }
    }

    private EventRateLimiter() {
    }

    private static final class SingletonHolder {
        private static final EventRateLimiter INSTANCE = new EventRateLimiter();
    }
}
