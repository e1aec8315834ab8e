/*
 * ButterKnife binding for VideoCleanActivity. The constructor looks up each view by id in the
 * given root and stores it in the activity's fields. It also wires the check box, delete button
 * and back icon to the activity's onClick through debouncing listeners. unbind reverses this by
 * nulling the fields and detaching the three listeners, and it may be called only once.
 */
package com.melnetec.superclean.activity.cleanvideo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class VideoCleanActivity_ViewBinding implements Unbinder {
    private VideoCleanActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View checkBoxView;
    private View tvDeleteView;
    private View ivBackView;

    @UiThread
    public VideoCleanActivity_ViewBinding(VideoCleanActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoCleanActivity_ViewBinding(final VideoCleanActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onClick'");
        target.checkBox = Utils.castView(view, R.id.check_box, "field 'checkBox'", CheckBox.class);
        checkBoxView = view;
        // The debouncing listener filters rapid repeat clicks before doClick forwards the view, so
        // onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View deleteView = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(deleteView, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
        target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);

        // The back icon has no field in the activity; its view is held here only for unbind.
        View backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCleanActivity target = this.target;
        // A second unbind fails fast because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.llEmpty = null;
        target.checkBox = null;
        target.tvDelete = null;
        target.llStatus = null;
        target.rlAd = null;
        target.loadingProgress = null;

        // Removing the listeners drops their captured reference to the activity.
        checkBoxView.setOnClickListener(null);
        checkBoxView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
