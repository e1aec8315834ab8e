/*
 * Wires PermissionActivity to its layout. It fills the three "open" TextViews and the three
 * granted RelativeLayouts, and sends clicks from the three buttons and the back image to the
 * activity's onClick(View). References to the clickable views are kept so unbind can remove their
 * listeners. unbind then clears every field and listener and throws if called a second time.
 */
package com.melnetec.superclean.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class PermissionActivity_ViewBinding implements Unbinder {
    private PermissionActivity target;
    private View viewIvBack;
    private View viewTvOpenDeviceInfo;
    private View viewTvOpenFloat;
    private View viewTvOpenRead;

    @UiThread
    public PermissionActivity_ViewBinding(PermissionActivity target) {
        // Uses the decor view as the search root, so all ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent, naming both the field and the method in the
        // message. castView then checks the type before the field is assigned.
        View view = Utils.findRequiredView(source, R.id.tv_open_float, "field 'tvOpenFloat' and method 'onClick'");
        target.tvOpenFloat = Utils.castView(view, R.id.tv_open_float, "field 'tvOpenFloat'", TextView.class);
        this.viewTvOpenFloat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing the clicked view lets onClick tell the four sources apart by getId.
                target.onClick(v);
            }
        });
        // The granted rows are fields only. They get no click listener, so no reference is kept
        // for unbind.
        target.rlIsFloatOpen = Utils.findRequiredViewAsType(source, R.id.rl_is_float_open, "field 'rlIsFloatOpen'", RelativeLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_open_read, "field 'tvOpenRead' and method 'onClick'");
        target.tvOpenRead = Utils.castView(view2, R.id.tv_open_read, "field 'tvOpenRead'", TextView.class);
        this.viewTvOpenRead = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlIsOpenRead = Utils.findRequiredViewAsType(source, R.id.rl_is_open_read, "field 'rlIsOpenRead'", RelativeLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_open_device_info, "field 'tvOpenDeviceInfo' and method 'onClick'");
        target.tvOpenDeviceInfo = Utils.castView(view3, R.id.tv_open_device_info, "field 'tvOpenDeviceInfo'", TextView.class);
        this.viewTvOpenDeviceInfo = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlIsDeviceInfoOpen = Utils.findRequiredViewAsType(source, R.id.rl_is_device_info_open, "field 'rlIsDeviceInfoOpen'", RelativeLayout.class);
        // The back image has no field, only a listener, so it is found and stored just for
        // unbinding.
        View view4 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        this.viewIvBack = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before anything else makes a second unbind throw at the check above.
        this.target = null;
        target.tvOpenFloat = null;
        target.rlIsFloatOpen = null;
        target.tvOpenRead = null;
        target.rlIsOpenRead = null;
        target.tvOpenDeviceInfo = null;
        target.rlIsDeviceInfoOpen = null;
        // Each listener is removed before its reference is dropped. Otherwise the anonymous
        // listeners, which capture the activity, would stay attached to the views.
        this.viewTvOpenFloat.setOnClickListener(null);
        this.viewTvOpenFloat = null;
        this.viewTvOpenRead.setOnClickListener(null);
        this.viewTvOpenRead = null;
        this.viewTvOpenDeviceInfo.setOnClickListener(null);
        this.viewTvOpenDeviceInfo = null;
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
    }
}
