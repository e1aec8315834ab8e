/*
 * Opens FG_AboutUs in a fragment container activity by naming it in the fragmentName extra. The
 * extra goes on the intent before super.onCreate, so the parent's onCreate already sees it.
 */
package com.melnetec.superclean.activity.setting;

import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;

/**
 * 关于我们：打开 FG_AboutUs
 */
public class AboutUsActivity extends AC_ContainFGBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("fragmentName", "com.melnetec.superclean.activity.home.FG_AboutUs");
        super.onCreate(savedInstanceState);
    }
}
