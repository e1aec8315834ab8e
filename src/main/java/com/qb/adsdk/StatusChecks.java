/*
 * Interprets integer ad status codes: 1 is pending, 2 is filled and 4 is timed out, while 2, 3 and
 * 4 are all terminal.
 */
package com.qb.adsdk;

/**
 * 此类用于对状态值的判断
 */
public final class StatusChecks {

    public static boolean isPending(int status) {
        return status == 1;
    }

    /**
     * A change is allowed only from a non-terminal status to a different, non-zero one. For
     * example, 1 to 2 is allowed, but 2 to 1 and 1 to 1 are not.
     */
    public static boolean isValidStatusChange(int currentStatus, int newStatus) {
        if (newStatus == 0) return false;

        boolean isFinalStatus = currentStatus == 2 || currentStatus == 3 || currentStatus == 4;
        if (isFinalStatus) {
            // 当前已是最终状态，不允许变更
            return false;
        }

        return newStatus != currentStatus;
    }

    public static boolean isTerminalStatus(int status) {
        // 判断最终状态
        return status == 2 || status == 3 || status == 4;
    }

    public static boolean isTimedOut(int status) {
        return status == 4;
    }

    public static boolean isFilled(int status) {
        return status == 2;
    }
}
