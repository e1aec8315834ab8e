/*
 * Binds FG_CleanResult's views in the Butter Knife manner. The constructor looks up four required
 * views by id from the source view, stores them in the target's fields and wires a click on
 * ll_back to target.onClick() through a debouncing listener. unbind() clears those fields and that
 * listener, and it must run at most once per binding.
 */
package com.melnetec.superclean.activity.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class FG_CleanResult_ViewBinding implements Unbinder {
  private FG_CleanResult target;

  private View llBackView;

  @UiThread
  public FG_CleanResult_ViewBinding(final FG_CleanResult target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCleanResult = Utils.findRequiredViewAsType(source, R.id.tv_clean_result, "field 'mTvCleanResult'", TextView.class);
    target.mFrameAdContainer = Utils.findRequiredViewAsType(source, R.id.frame_ad_container, "field 'mFrameAdContainer'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Only the click handler needs this view, so no target field is set for it; the view is kept
    // so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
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
    FG_CleanResult target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvCleanResult = null;
    target.mFrameAdContainer = null;
    target.mRecyclerView = null;

    // Removing the listener drops the anonymous class, which holds the target captured from the
    // constructor.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
