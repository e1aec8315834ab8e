/*
 * Static helpers that return random picks: one of several fixed labels or numbers, an alpha level,
 * integers in set ranges, and a random sample of list items. Sampling goes from randomSample to
 * randomIndices, which chooses distinct indices either directly or by drawing the ones to leave
 * out. It takes whichever route needs fewer distinct draws. Each call builds a new
 * java.util.Random.
 */
package com.melnetec.superclean.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RandomUtils {

    public static final int DEFAULT_COUNT = 2;

    /**
     * nextInt(4) yields 0 to 3, one per array entry, so each label has odds of 1 in 4.
     */
    public static String randomMinuteLabel() {
        String[] info = new String[]{
                "30分钟",
                "40分钟",
                "50分钟",
                "60分钟",
        };
        int index = new Random().nextInt(4);
        return info[index];
    }

    /**
     * Draws indices in [0, first) until second distinct ones are collected, with the set absorbing
     * repeats. The loop ends only when second is between 1 and first.
     */
    private static Set<Integer> randomDistinctIndices(Integer first, Integer second) {
        Set<Integer> indices = new HashSet<>();
        while (true) {
            int index = new Random().nextInt(first);
            indices.add(index);
            if (indices.size() == second) {
                break;
            }
        }
        return indices;
    }


    /**
     * Draws first - second distinct indices to leave out, then returns all the others. Example:
     * first 10 and second 8 draws 2 indices, say 3 and 7, and returns the remaining 8.
     */
    private static Set<Integer> randomExcludedIndices(Integer first, Integer second) {
        Set<Integer> excludedIndices = new HashSet<>();
        while (true) {
            int excludedIndex = new Random().nextInt(first);
            excludedIndices.add(excludedIndex);
            if (excludedIndices.size() == first - second) {
                break;
            }
        }
        Set<Integer> adds = allIndices(first);
        adds.removeAll(excludedIndices);
        return adds;
    }

    /**
     * Uses integer division: a total of 7 gives 3, so compareNum 3 is not below half.
     */
    private static Boolean isBelowHalf(Integer total, Integer compareNum) {
        return compareNum < (total / 2) ? true : false;

    }

    public static String randomPercent() {
        String[] info = new String[]{
                "20%",
                "25%",
                "30%",
                "40%",
        };
        int index = new Random().nextInt(4);
        return info[index];
    }


    public static int randomCount() {
        int[] counts = {3, 5, 8};
        int index = new Random().nextInt(3);
        return counts[index];
    }

    public static String randomLabel40S60S() {
        String[] info = new String[]{
                "40S",
                "60S"
        };
        int index = new Random().nextInt(2);
        return info[index];
    }

    /**
     * Returns 0.2 to 0.9 in steps of 0.1, each with odds of 1 in 8.
     */
    public static float randomAlpha() {
        int[] counts = {2, 3, 4, 5, 6, 7, 8, 9};
        int index = new Random().nextInt(8);
        return ((float) counts[index]) / 10;
    }

    /** 网速提升百分比：10 到 30 */
    public static int randomNetSpeedUp() {
        return new Random().nextInt(21) + 10;
    }

    /**
     * nextInt(24) yields 0 to 23, so the result is 25 to 48 inclusive.
     */
    public static int randomDuration() {
        return new Random().nextInt(24) + 25;
    }

    /**
     * Up to 10 the result is 1 to maxNum; above 10 it is 5 to 10 whatever maxNum is. maxNum must
     * be positive, since nextInt rejects a bound of zero or less.
     */
    public static int randomInRange(int maxNum) {
        if (maxNum <= 10) {
            return new Random().nextInt(maxNum) + 1;
        } else {
            return new Random().nextInt(6) + 5;
        }
    }

    public static int randomTime() {
        int[] counts = {30, 40, 50};
        int index = new Random().nextInt(3);
        return counts[index];
    }

    /**
     * Returns number distinct items, ordered by the index set's iteration order rather than by
     * when they were drawn. A null or empty list gives an empty result, and number must not exceed
     * the list size.
     */
    public static <T> List<T> randomSample(List<T> touTiao, Integer number) {
        List<T> items = new ArrayList<>();
        if (touTiao != null) {
            if (touTiao.size() > 0) {
                Set<Integer> indices = randomIndices(touTiao.size(), number);
                for (Integer index : indices) {
                    items.add(touTiao.get(index));
                }
            }
        }
        return items;
    }


    /**
     * Example: first 10 and second 3 draws 3 indices directly. For second 6, 6 is not below 5, so
     * 4 indices are drawn for exclusion and the other 6 are returned.
     */
    public static Set<Integer> randomIndices(Integer first, Integer second) {
        // Draw whichever set is smaller: the chosen indices, or the ones left out
        if (isBelowHalf(first, second)) {
            return randomDistinctIndices(first, second);
        } else {
            return randomExcludedIndices(first, second);
        }
    }

    /**
     * Builds the set 0 to totalCount - 1; it is empty when totalCount is zero or negative.
     */
    private static Set<Integer> allIndices(Integer totalCount) {
        Set<Integer> indices = new HashSet<>();
        for (int i = 0; i < totalCount; i++) {
            indices.add(i);
        }
        return indices;
    }
}
