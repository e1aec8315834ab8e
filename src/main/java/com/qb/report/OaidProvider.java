/*
 * Returns the kept oaid, or an empty string when none was kept; the context is not used.
 */
package com.qb.report;

import android.content.Context;

/**
 * oaid：由系统的补充设备标识服务提供，这里没有该服务，只用保存过的值（没有时为空串）。
 */
public class OaidProvider {
    private final String kept;

    public OaidProvider(Context context, String kept) {
        this.kept = kept;
    }

    String create() {
        return kept == null ? "" : kept;
    }
}
