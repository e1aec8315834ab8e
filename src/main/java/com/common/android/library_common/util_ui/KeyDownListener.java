/*
 * AC_ContainFGBase notifies it of each key press. The method returns void, so it cannot consume
 * the key.
 */
package com.common.android.library_common.util_ui;

import android.view.KeyEvent;

/**
 * 宿主 Activity 收到按键时回调
 */
public interface KeyDownListener {
    void onKeyDown(int keyCode, KeyEvent event);
}
