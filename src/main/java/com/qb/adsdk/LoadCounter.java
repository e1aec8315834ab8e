/*
 * Tracks one integer status per ad slot and keeps the value for slots set to status 2, so a caller
 * can pick a slot when loads finish out of order. init must run before setStatus, isTimedOut or
 * getValue, because those index the arrays directly. Before init, firstReadyIndex and
 * firstSuccessIndex return -2 and isComplete returns true. Which statuses count as pending, filled
 * or timed out is decided by StatusChecks.
 */
package com.qb.adsdk;

import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 说明：辅助处理多个广告异步填充,并找到第一个加载成功的索引
 */
public class LoadCounter<T> {
    private SparseArray<T> values;
    private int[] adsStatus;
    private int size;

    /**
     * Sets every slot to 1; stored values are left in place.
     */
    public void resetStatuses() {
        for (int i = 0; i < size; i++) {
            adsStatus[i] = 1;
        }
    }

    public void init(int s) {
        this.size = s;
        values = new SparseArray<>(size);
        adsStatus = new int[size];
    }

    public static <T> LoadCounter<T> create() {
        return new LoadCounter<T>();
    }

    public boolean isTimedOut(int index) {
        return StatusChecks.isTimedOut(adsStatus[index]);
    }

    /**
     * Scans in slot order: status 2 returns that index, other values above 1 are skipped, and a
     * value of 1 or less stops the scan with -1. Example: [3,2,1] gives 1, [3,1,2] gives -1, and
     * [3,4] gives -2.
     */
    public int firstReadyIndex() {
        if (adsStatus == null) {
            return -2;
        }
        int i = 0;
        for (; i < size; i++) {
            if (adsStatus[i] > 1) {
                if (adsStatus[i] == 2) {
                    return i;
                }
            } else {
                break;
            }
        }
        if (i >= size) {
            return -2;
        } else {
            return -1;
        }
    }

    public ArrayList<Pair<Integer, T>> getFilledEntries() {
        ArrayList<Pair<Integer, T>> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (StatusChecks.isFilled(adsStatus[i])) {
                entries.add(Pair.<Integer, T>create(i, values.get(i)));
            }
        }
        return entries;
    }

    /**
     * True before init, or when no slot matches StatusChecks.isPending.
     */
    public boolean isComplete() {
        if (adsStatus == null) {
            return true;
        }
        int i = 0;
        for (; i < size; i++) {
            if (StatusChecks.isPending(adsStatus[i])) {
                break;
            }
        }
        if (i >= size) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "AdsFillHelper{" +
                "adsStatus=" + Arrays.toString(adsStatus) +
                ", size=" + size +
                '}';
    }

    /**
     * The status only changes when StatusChecks accepts the move from the current value; values
     * are stored only for status 2.
     */
    public void setStatus(int index, int s, T v) {
        if (StatusChecks.isValidStatusChange(adsStatus[index], s)) {
            adsStatus[index] = s;
        }
        if (s == 2) {
            values.put(index, v);
        }
    }

    /**
     * The first 2 anywhere wins, even after a slot at 1. Without a 2, the result is -1 if any slot
     * is 1 and -2 otherwise, so [3,1] gives -1 and [3,4] gives -2.
     */
    public int firstSuccessIndex() {
        if (adsStatus == null) {
            return -2;
        }
        boolean allPending = true;
        int i = 0;
        for (; i < size; i++) {
            if (adsStatus[i] == 2) {
                return i;
            } else if (adsStatus[i] == 1) {
                allPending = false;
            }
        }

        if (allPending) {
            return -2;
        } else {
            return -1;
        }
    }

    public void expireUnfilled() {
        for (int i = 0; i < size; i++) {
            if (StatusChecks.isPending(adsStatus[i])) {
                adsStatus[i] = 4;
            }
        }
    }

    public T getValue(int index) {
        return values.get(index);
    }
}
