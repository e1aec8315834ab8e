/*
 * Connects FG_CleanRublishing's annotated fields to views in its inflated layout and sends
 * back-button clicks to its onClick. unbind undoes this by nulling every field and removing the
 * listener. Between construction and unbind the view fields are set; after it they are null, which
 * is why the fragment's listeners check them.
 */
package com.melnetec.superclean.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.melnetec.superclean.R;

public class FG_CleanRublishing_ViewBinding implements Unbinder {
    private FG_CleanRublishing target;
    private View backView;

    @UiThread
    public FG_CleanRublishing_ViewBinding(final FG_CleanRublishing target, View source) {
        this.target = target;

        target.lottie_layer_name = Utils.findRequiredViewAsType(source, R.id.lottie_layer_name, "field 'lottie_layer_name'", LottieAnimationView.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
        target.mTvPercentDesc = Utils.findRequiredViewAsType(source, R.id.tv_percent_desc, "field 'mTvPercentDesc'", TextView.class);
        target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
        target.ll_bottom_progress = Utils.findRequiredViewAsType(source, R.id.ll_bottom_progress, "field 'll_bottom_progress'", LinearLayout.class);
        target.iv_complete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'iv_complete'", ImageView.class);
        target.fl_file_scan = Utils.findRequiredViewAsType(source, R.id.fl_file_scan, "field 'fl_file_scan'", FrameLayout.class);

        // Kept in backView so unbind can remove the listener.
        View view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so a double tap calls
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target first makes a second unbind throw instead of clearing the fields
        // again.
        FG_CleanRublishing target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.lottie_layer_name = null;
            target.mIvBg = null;
            target.mTvTitle = null;
            target.mTvPercent = null;
            target.mTvPercentDesc = null;
            target.mFlRoot = null;
            target.ll_bottom_progress = null;
            target.iv_complete = null;
            target.fl_file_scan = null;

            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
