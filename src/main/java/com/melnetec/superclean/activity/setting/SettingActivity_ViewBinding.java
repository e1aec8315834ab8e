/*
 * Binds SettingActivity to its layout. It fills the version TextView and sends clicks from the
 * back image, the permission row and the update row to onClick(View). It holds each clickable view
 * so unbind can detach its listener and drop the reference. unbind clears everything and throws if
 * the binding has already been cleared.
 */
package com.melnetec.superclean.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;
    private View viewIvBack;
    private View viewLlPermission;
    private View viewLlCheckUpdate;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Looks up views from the window's decor view, so the activity's content must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;
        // Throws right away, with the field named in the message, if tv_check_update is missing or
        // is not a TextView.
        target.tvCheckUpdate = Utils.findRequiredViewAsType(source, R.id.tv_check_update, "field 'tvCheckUpdate'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        this.viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three listeners forward the clicked view, so onClick branches on its id.
                target.onClick(v);
            }
        });
        // ll_permission and ll_check_update are click targets only. They get no fields, just saved
        // references for unbind.
        View view2 = Utils.findRequiredView(source, R.id.ll_permission, "method 'onClick'");
        this.viewLlPermission = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ll_check_update, "method 'onClick'");
        this.viewLlCheckUpdate = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind fails the null check instead of touching
        // released views.
        this.target = null;
        target.tvCheckUpdate = null;
        // Removing each listener breaks the link from the view to the anonymous class, which holds
        // the activity.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
        this.viewLlPermission.setOnClickListener(null);
        this.viewLlPermission = null;
        this.viewLlCheckUpdate.setOnClickListener(null);
        this.viewLlCheckUpdate = null;
    }
}
