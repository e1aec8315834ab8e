/*
 * Decides, from the accumulated eCPM and the time since install, whether a price threshold is met.
 * Times and prices are parallel comma-separated lists. findPrice takes the price at the first time
 * threshold, in minutes since install, that the elapsed time does not exceed, and exceedsPrice
 * compares totalPrice/1000 against that price. update with init=true loads the raw lists and the
 * total from SharedPreferences, later updates persist changed lists, and addPrice persists the
 * running total. Persistence uses the context from the Context constructor; the no-arg constructor
 * leaves it null.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qb.adsdk.filter.QBAdLog;

import java.util.Arrays;

// 价格规则
public class PriceRule {

    private Context context;
    private String timesRaw = "";
    private String pricesRaw = "";
    // 次数
    private int[] timeThresholds;
    // 价格
    private int[] prices;
    // 累计
    private int totalPrice = 0;

    /**
     * Entries are trimmed, so "1, 2" gives {1,2}; any unparsable entry empties the whole array,
     * e.g. "1,x" gives {}.
     */
    public void setPrices(String pricesRaw) {
        if (!TextUtils.isEmpty(pricesRaw)) {
            String[] split = pricesRaw.split(",");
            prices = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                try {
                    prices[i] = (int) (Integer.parseInt(split[i].trim()));
                } catch (Exception e) {
                    Log.e("KeyBehaviors", "KeyBehaviors#prices set error! " + pricesRaw);
                    prices = new int[]{};
                    return;
                }
            }
        } else {
            prices = new int[]{};
        }
    }

    /**
     * Parsed the same way as prices; index i here pairs with prices[i].
     */
    public void setTimes(String timesRaw) {
        if (!TextUtils.isEmpty(timesRaw)) {
            String[] split = timesRaw.split(",");
            timeThresholds = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                try {
                    timeThresholds[i] = (int)(Integer.parseInt(split[i].trim()));
                } catch (Exception e) {
                    Log.e("KeyBehaviors", "KeyBehaviors#times set error! " + timesRaw);
                    timeThresholds = new int[]{};
                    return;
                }
            }
        } else {
            timeThresholds = new int[]{};
        }
    }

    public void update(String times, String prices, boolean init) {
        if (init) {
            timesRaw = (String) SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "p_times", "");
            pricesRaw = (String) SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "p_prices", "");
            totalPrice = (int) SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "totalPrice", 0);
            setTimes(timesRaw);
            setPrices(pricesRaw);
            return;
        }
        // Only changed lists are persisted and reparsed. Comparison is against the raw strings,
        // which start empty.
        if (!this.timesRaw.equals(times)) {
            this.timesRaw = times;
            SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "p_times", this.timesRaw);
            setTimes(this.timesRaw );
        }
        if (!this.pricesRaw.equals(prices)) {
            this.pricesRaw = prices;
            SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "p_prices", this.pricesRaw);
            setPrices(this.pricesRaw);
        }
    }

    public PriceRule(Context context) {
        this.context = context;
    }

    public PriceRule() {
    }

    // 累计
    public void addPrice(int eCPM) {
        // Adds eCPM values into an int sum and persists the total on every call.
        totalPrice += eCPM;
        SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "totalPrice", totalPrice);
    }

    // 是否超出价格
    protected boolean exceedsPrice(int totalPrice, long firstInstallTime) {
        int maxPriceLimit = findPrice(firstInstallTime);
        if (maxPriceLimit > 0) {
            // E.g. totalPrice 5500 with limit 5 gives 5.5 >= 5, so true. A limit of 0 or -1 (no
            // match) never triggers.
            return totalPrice / 1000f >= maxPriceLimit;
        }
        return false;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    // 尝试计价
    public boolean canShow(int price, long firstInstallTime) {
        if (QBAdLog.isDebug())
            QBAdLog.d("KeyBehaviors#show: price {} {} {}/{} {}, {}", price,
                    firstInstallTime,
                    totalPrice, findPrice(firstInstallTime), Arrays.toString(timeThresholds), Arrays.toString(prices));
        // The price argument is only logged; the result uses the stored total.
        return exceedsPrice(totalPrice, firstInstallTime);
    }

    // 寻找价格
    protected int findPrice(long installTime) {
        try {
            // E.g. 90 minutes since install with times {60,120} and prices {3,5} gives 5.
            float elapsedTimeInMinutes = (System.currentTimeMillis() - installTime) / 1000 / 60f;
            for (int i = 0; i < timeThresholds.length; i++) {
                if (elapsedTimeInMinutes <= timeThresholds[i]) {
                    return prices[i];
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

}
