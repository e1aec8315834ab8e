package com.melnetec.superclean.activity.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.activity.home.FG_CleanRubbishList;

/**
 * 手机加速：以加速模式（speed）打开垃圾列表 FG_CleanRubbishList
 */
public class PhoneBoostActivity extends AC_ContainFGBase {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneBoostActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("fragmentName", FG_CleanRubbishList.class.getName());
        getIntent().putExtra("speed", true);
        super.onCreate(savedInstanceState);
    }
}
