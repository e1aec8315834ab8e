package com.melnetec.superclean.activity.wechat;

import android.app.NotificationManager;
import android.os.Bundle;

import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.activity.NotificationHelper;

/**
 * 微信清理：打开微信专清首页 FG_WeixinSpecialHome
 */
public class WeChatCleanActivity extends AC_ContainFGBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("fragmentName", "com.melnetec.superclean.activity.home.weixinspecial.FG_WeixinSpecialHome");
        super.onCreate(savedInstanceState);
        // 从微信提醒点进来：取消通知，记下时间（NotificationHelper 据此相隔 48 小时再提醒）
        if (getIntent().hasExtra(NotificationHelper.EXTRA_FROM_NOTIFICATION)) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NotificationHelper.NOTIFY_ID_WECHAT);
            new PrefsHelper(this).putValue("notification_wechat_last_show_time", System.currentTimeMillis());
        }
    }
}
