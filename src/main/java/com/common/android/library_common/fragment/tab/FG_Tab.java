/*
 * Fragment for tab pages. It builds its view through the base fragment and then hides the head
 * layout, so tab content is shown without the base header.
 */
package com.common.android.library_common.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.library_common.fragment.FG_BtBase;

/**
 * 描述: Tab
 */
public class FG_Tab extends FG_BtBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        //隐藏头部布局
        setHeadVisibility(View.GONE);
        return rootView;
    }
}
