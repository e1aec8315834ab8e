/*
 * Shared integer constants for two type values, a year and an upper bound, plus a common tag
 * string.
 */
package com.common.android.library_common.fragment.utils;

public class PluginConstants {


    public static final int typeOne = 1;
    public static final int typeTwo = 2;


    public static final int  pluginYear = 2023;
    public static final int  pluginVersionMax = 2999;
    //插件公共TAG
    public static final String  pluginTag = "PluginCommon";
}
