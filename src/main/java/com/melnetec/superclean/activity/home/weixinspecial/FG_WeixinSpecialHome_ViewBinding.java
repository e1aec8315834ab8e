/*
 * Connects the fragment's fields and handlers to the views of its layout. The constructor finds
 * each id in source, casts the view to the field's type and stores it on the target. It then
 * installs listeners that forward clicks to target.onClick and list item clicks to
 * target.onItemClick. Views that received a listener are also kept here, because unbind must
 * detach those listeners after it clears the target's fields. An instance is single use: once
 * unbind has run, target is null and a further call throws.
 */
package com.melnetec.superclean.activity.home.weixinspecial;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.android.library_common.util_common.view.MyListView;
import com.melnetec.superclean.R;

public class FG_WeixinSpecialHome_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and a null value is how a repeated unbind is detected.
   */
  private FG_WeixinSpecialHome target;

  /**
   * Kept only so unbind can remove the listener on this view; the same holds for the four view
   * fields that follow.
   */
  private View viewLlBack;

  private View viewRlAppRublish;

  private View viewRlAppMiniRublish;

  private View viewLvIm;

  private View viewTvCleanResult;

  /**
   * Runs on the main thread because it attaches listeners to live views. Every lookup is required:
   * an id missing from source, or a view of another class, stops binding with an exception whose
   * message names the field and method from the string argument.
   */
  @UiThread
  public FG_WeixinSpecialHome_ViewBinding(final FG_WeixinSpecialHome target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, so the same View is cast,
    // remembered and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onClick'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    viewLlBack = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Fields without a handler need only a typed lookup and are not remembered for unbind.
    target.mTvTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_total_size, "field 'mTvTotalSize'", TextView.class);
    target.mTvTotalUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_unit, "field 'mTvTotalUnit'", TextView.class);
    target.mTvSelectSize = Utils.findRequiredViewAsType(source, R.id.tv_select_size, "field 'mTvSelectSize'", TextView.class);
    target.mIvAppSelected = Utils.findRequiredViewAsType(source, R.id.iv_app_selected, "field 'mIvAppSelected'", ImageView.class);
    target.mTvAppTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_app_total_size, "field 'mTvAppTotalSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_app_rublish, "field 'mRlAppRublish' and method 'onClick'");
    target.mRlAppRublish = Utils.castView(view, R.id.rl_app_rublish, "field 'mRlAppRublish'", RelativeLayout.class);
    viewRlAppRublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvAppMiniSelected = Utils.findRequiredViewAsType(source, R.id.iv_app_mini_selected, "field 'mIvAppMiniSelected'", ImageView.class);
    target.mTvAppMiniTotalSize = Utils.findRequiredViewAsType(source, R.id.tv_app_mini_total_size, "field 'mTvAppMiniTotalSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_app_mini_rublish, "field 'mRlAppMiniRublish' and method 'onClick'");
    target.mRlAppMiniRublish = Utils.castView(view, R.id.rl_app_mini_rublish, "field 'mRlAppMiniRublish'", RelativeLayout.class);
    viewRlAppMiniRublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvImDown = Utils.findRequiredViewAsType(source, R.id.iv_im_down, "field 'mIvImDown'", ImageView.class);
    // The list gets an item-click listener instead of a click listener, so the view is cast to
    // AdapterView here and again in unbind.
    view = Utils.findRequiredView(source, R.id.lv_im, "field 'mLvIm' and method 'onItemClick'");
    target.mLvIm = Utils.castView(view, R.id.lv_im, "field 'mLvIm'", MyListView.class);
    viewLvIm = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; parent, itemView and id are dropped.
        target.onItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_result, "field 'mTvCleanResult' and method 'onClick'");
    target.mTvCleanResult = Utils.castView(view, R.id.tv_clean_result, "field 'mTvCleanResult'", TextView.class);
    viewTvCleanResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is nulled before any clearing, so a second
    // unbind fails at once instead of clearing twice.
    FG_WeixinSpecialHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBack = null;
    target.mTvTotalSize = null;
    target.mTvTotalUnit = null;
    target.mTvSelectSize = null;
    target.mIvAppSelected = null;
    target.mTvAppTotalSize = null;
    target.mRlAppRublish = null;
    target.mIvAppMiniSelected = null;
    target.mTvAppMiniTotalSize = null;
    target.mRlAppMiniRublish = null;
    target.mIvImDown = null;
    target.mLvIm = null;
    target.mTvCleanResult = null;

    // The anonymous listeners hold the fragment through the captured target. Removing them ends
    // the views' references to it, and the view fields are then nulled as well.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewRlAppRublish.setOnClickListener(null);
    viewRlAppRublish = null;
    viewRlAppMiniRublish.setOnClickListener(null);
    viewRlAppMiniRublish = null;
    ((AdapterView<?>) viewLvIm).setOnItemClickListener(null);
    viewLvIm = null;
    viewTvCleanResult.setOnClickListener(null);
    viewTvCleanResult = null;
  }
}
