/*
 * Contract for an external SDK wrapper: initialize with a debug flag, then refresh device
 * information.
 */
package com.qb.report.base;

import android.content.Context;

public interface ThirdPartySdk {
    void init(Context context, boolean debug);

    void updateDeviceInfo(Context context);
}
