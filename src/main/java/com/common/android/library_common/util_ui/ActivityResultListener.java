/*
 * Single-method callback. AC_Base holds one instance and passes requestCode, resultCode and data
 * to it unchanged.
 */
package com.common.android.library_common.util_ui;

import android.content.Intent;

/**
 * 宿主 Activity 收到 onActivityResult 时回调
 */
public interface ActivityResultListener {
    void onActivityResultReceived(int requestCode, int resultCode, Intent data);
}
