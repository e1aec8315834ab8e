/*
 * Opens the rubbish list in the shared fragment container in its default mode, without the speed
 * flag that PhoneBoostActivity adds.
 */
package com.melnetec.superclean.activity.clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.activity.home.FG_CleanRubbishList;

/**
 * 手机清理：打开垃圾列表 FG_CleanRubbishList
 */
public class PhoneCleanActivity extends AC_ContainFGBase {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneCleanActivity.class));
    }

    /** 从常驻通知栏进入 */
    public static void startFromScan(Activity activity) {
        // Behaves exactly like start, and no extra marks the notification entry.
        start(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the extra is already in the intent when the base class
        // creates the screen.
        getIntent().putExtra("fragmentName", FG_CleanRubbishList.class.getName());
        super.onCreate(savedInstanceState);
    }
}
