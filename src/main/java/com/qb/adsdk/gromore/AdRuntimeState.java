/*
 * Static fields shared across the process and not synchronized; each writer replaces the previous
 * values.
 */
package com.qb.adsdk.gromore;

/**
 * GroMore 展示时记下的运行状态（每次展示覆盖）
 */
public class AdRuntimeState {
    public static String state;
    public static String showAdUnitId;
    public static String bidEcpm;
}
