/*
 * Connects FG_CleanVideoRubbishList's annotated fields and click handler to the inflated layout.
 * The constructor finds each required view by id, casts it to the field's type and stores it on
 * the target. The back control and the clean button also get debouncing click listeners that pass
 * the tapped view to target.onClick, whose switch tells the two apart by id. unbind undoes all of
 * this and may run only once.
 */
package com.melnetec.superclean.activity.home;

import android.view.View;
import android.widget.FrameLayout;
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

public class FG_CleanVideoRubbishList_ViewBinding implements Unbinder {
  private FG_CleanVideoRubbishList target;

  /**
   * Kept only so unbind can remove the click listeners after the target's fields are nulled.
   */
  private View llBackView;
  private View cleanResultView;

  @UiThread
  public FG_CleanVideoRubbishList_ViewBinding(final FG_CleanVideoRubbishList target,
      View source) {
    this.target = target;

    View view;
    target.mLvRublish = Utils.findRequiredViewAsType(source, R.id.lv_rublish, "field 'mLvRublish'", PinnedHeaderExpandableListView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The field and the click binding share this one lookup. A missing view or a view of the wrong
    // type fails here with an exception naming the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    llBackView = view;
    // Debouncing drops a rapid repeat tap, so a quick double tap does not run onClick twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
    target.tv_total_size = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'tv_total_size'", TextView.class);
    target.tv_select_size = Utils.findRequiredViewAsType(source, R.id.tv_select_size, "field 'tv_select_size'", TextView.class);
    target.tv_total_unit = Utils.findRequiredViewAsType(source, R.id.tv_total_unit, "field 'tv_total_unit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clean_result, "field 'tv_clean_result' and method 'onClick'");
    target.tv_clean_result = Utils.castView(view, R.id.tv_clean_result, "field 'tv_clean_result'", TextView.class);
    cleanResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_CleanVideoRubbishList target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvRublish = null;
    target.mTvTitle = null;
    target.mLlBack = null;
    target.mFlRoot = null;
    target.tv_total_size = null;
    target.tv_select_size = null;
    target.tv_total_unit = null;
    target.tv_clean_result = null;
    target.rl_ad = null;

    llBackView.setOnClickListener(null);
    llBackView = null;
    cleanResultView.setOnClickListener(null);
    cleanResultView = null;
  }
}
