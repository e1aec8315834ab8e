package com.common.android.library_common.util_ui;

/**
 * 带 ActionBar 的 Activity 基类（主题决定是否显示 ActionBar）
 */
public class AC_BaseActionBar extends AC_Base {
}
