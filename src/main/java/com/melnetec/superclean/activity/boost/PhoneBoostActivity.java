/*
 * Opens the rubbish list in the shared fragment container in speed mode. When opened from the
 * boost notification, it also removes that notification and records the visit.
 */
package com.melnetec.superclean.activity.boost;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.activity.home.FG_CleanRubbishList;
import com.melnetec.superclean.activity.NotificationHelper;

/**
 * 手机加速：以加速模式（speed）打开垃圾列表 FG_CleanRubbishList
 */
public class PhoneBoostActivity extends AC_ContainFGBase {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneBoostActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras are written into the launch intent before super.onCreate runs, so they are
        // already there when the base class sets up its content.
        getIntent().putExtra("fragmentName", FG_CleanRubbishList.class.getName());
        getIntent().putExtra("speed", true);
        super.onCreate(savedInstanceState);
        // 从加速提醒点进来：取消通知，记下时间和次数（NotificationHelper 据此控制间隔和每日次数）
        if (getIntent().hasExtra(NotificationHelper.EXTRA_FROM_NOTIFICATION)) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NotificationHelper.NOTIFY_ID_BOOST);
            PrefsHelper prefs = new PrefsHelper(this);
            // Time of the visit, in epoch milliseconds.
            prefs.putValue("notification_boost_last_show_time", System.currentTimeMillis());
            // Reads the count and then writes it back plus one, so a first visit with nothing
            // stored saves 1.
            prefs.putValue("notification_boost_show_times", prefs.getInt("notification_boost_show_times", 0) + 1);
        }
    }
}
