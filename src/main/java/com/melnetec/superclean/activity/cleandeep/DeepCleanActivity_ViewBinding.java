/*
 * Connects DeepCleanActivity's annotated view fields and its onClick handler to the views under a
 * source view, and releases them later. The one-argument constructor uses the activity window's
 * decor view as the source. The two-argument one looks up each id through ButterKnife's Utils,
 * which fails when a required view is missing or of the wrong type. The clean button and the back
 * icon both route clicks to target.onClick through DebouncingOnClickListener.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.android.library_common.fragment.customview.PinnedHeaderExpandableListView;
import com.melnetec.superclean.R;

public class DeepCleanActivity_ViewBinding implements Unbinder {
  private DeepCleanActivity target;

  private View tvOpCleanView;
  private View ivBackView;
  @UiThread
  public DeepCleanActivity_ViewBinding(DeepCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeepCleanActivity_ViewBinding(final DeepCleanActivity target, View source) {
    this.target = target;

    target.lvRubbish = Utils.findRequiredViewAsType(source, R.id.phelv_rubbish, "field 'lvRubbish'", PinnedHeaderExpandableListView.class);
    target.iv_go_select_tip = Utils.findRequiredViewAsType(source, R.id.iv_go_select_tip, "field 'iv_go_select_tip'", ImageView.class);
    target.tv_go_select_tip = Utils.findRequiredViewAsType(source, R.id.tv_go_select_tip, "field 'tv_go_select_tip'", TextView.class);
    target.tv_find_file_size = Utils.findRequiredViewAsType(source, R.id.tv_find_file_size, "field 'tv_find_file_size'", TextView.class);
    target.rl_select_junk = Utils.findRequiredViewAsType(source, R.id.rl_select_junk, "field 'rl_select_junk'", RelativeLayout.class);
    target.select_junk = Utils.findRequiredViewAsType(source, R.id.select_junk, "field 'select_junk'", TextView.class);
    target.select_junk_unit = Utils.findRequiredViewAsType(source, R.id.select_junk_unit, "field 'select_junk_unit'", TextView.class);
    // tv_op_clean is both a bound field and a click source, so it is looked up once as a plain
    // View, cast for the field, and kept for unbind.
    View view = Utils.findRequiredView(source, R.id.tv_op_clean, "field 'tv_op_clean' and method 'onClick'");
    target.tv_op_clean = Utils.castView(view, R.id.tv_op_clean, "field 'tv_op_clean'", TextView.class);
    tvOpCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.op_clean_root = Utils.findRequiredViewAsType(source, R.id.op_clean_root, "field 'op_clean_root'", RelativeLayout.class);
    // iv_back has no field in the activity; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRubbish = null;
    target.iv_go_select_tip = null;
    target.tv_go_select_tip = null;
    target.tv_find_file_size = null;
    target.rl_select_junk = null;
    target.select_junk = null;
    target.select_junk_unit = null;
    target.tv_op_clean = null;
    target.ll_empty = null;
    target.op_clean_root = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    tvOpCleanView.setOnClickListener(null);
    tvOpCleanView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
