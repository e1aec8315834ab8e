/*
 * Wires a FG_RefreshListview's view fields and its item click and long-click handlers to views
 * found in a source hierarchy, and undoes all of this in unbind. Each lookup is required, and the
 * string passed names the field and methods for the error raised when a view is missing or has the
 * wrong type. The list view is also kept in its own field so that unbind can remove its listeners
 * after clearing the target's fields.
 */
package com.common.android.library_common.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.android.library_common.R;
import com.common.android.library_common.util_common.view.xpull2refresh.PullRefreshLayout;
import com.common.android.library_common.util_common.view.xpull2refresh.XListView;

public class FG_RefreshListview_ViewBinding implements Unbinder {
    private FG_RefreshListview target;
    private View listView;

    @UiThread
    public FG_RefreshListview_ViewBinding(final FG_RefreshListview target, View source) {
        this.target = target;
        target.swipe_container = (PullRefreshLayout) Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", PullRefreshLayout.class);
        View view = Utils.findRequiredView(source, R.id.lv_refresh, "field 'lv_refresh', method 'onItemClick', and method 'onItemLongClick'");
        target.lv_refresh = (XListView) Utils.castView(view, R.id.lv_refresh, "field 'lv_refresh'", XListView.class);
        // Kept separately because unbind sets target.lv_refresh to null before it removes the
        // listeners.
        this.listView = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p1, View p2, int position, long p4) {
                // Only the position is forwarded; the target subtracts header rows itself.
                target.onItemClick(position);
            }
        });
        ((AdapterView) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> p1, View p2, int position, long p4) {
                return target.onItemLongClick(position);
            }
        });
        target.ll_nothing = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'll_nothing'", LinearLayout.class);
        target.iv_nothing = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_nothing, "field 'iv_nothing'", ImageView.class);
        target.tv_nothing = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'tv_nothing'", TextView.class);
        target.tv_nothing_desc = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_nothing_desc, "field 'tv_nothing_desc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FG_RefreshListview target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.swipe_container = null;
        target.lv_refresh = null;
        target.ll_nothing = null;
        target.iv_nothing = null;
        target.tv_nothing = null;
        target.tv_nothing_desc = null;
        ((AdapterView) listView).setOnItemClickListener(null);
        ((AdapterView) listView).setOnItemLongClickListener(null);
        // Dropping the reference lets the list view be released along with the fragment's views.
        listView = null;
    }
}
