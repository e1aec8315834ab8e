/*
 * Opens FG_Feedback in a fragment container activity through the fragmentName extra. The extra is
 * written before super.onCreate runs, so it is present when the parent's onCreate reads the
 * intent.
 */
package com.melnetec.superclean.activity.setting;

import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;

/**
 * 意见反馈：打开 FG_Feedback
 */
public class FeedBackActivity extends AC_ContainFGBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("fragmentName", "com.melnetec.superclean.activity.home.FG_Feedback");
        super.onCreate(savedInstanceState);
    }
}
