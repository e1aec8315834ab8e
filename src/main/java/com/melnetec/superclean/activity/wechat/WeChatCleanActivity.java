package com.melnetec.superclean.activity.wechat;

import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;

/**
 * 微信清理：打开微信专清首页 FG_WeixinSpecialHome
 */
public class WeChatCleanActivity extends AC_ContainFGBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("fragmentName", "com.melnetec.superclean.activity.home.weixinspecial.FG_WeixinSpecialHome");
        super.onCreate(savedInstanceState);
    }
}
