/*
 * Binds a BaseFileListActivity's views to its fields and routes clicks to its handler. The
 * constructor looks up each required view in the given root and stores it on the activity. Clicks
 * on the check box, the delete text and the back icon all go to the activity's onClick through
 * ButterKnife's DebouncingOnClickListener. The three clickable views are also kept here so unbind
 * can detach their listeners. unbind must run once, after binding: it clears the activity's fields
 * and listeners, and a second call throws.
 */
package com.melnetec.superclean.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class BaseFileListActivity_ViewBinding implements Unbinder {
  private BaseFileListActivity target;

  /**
   * Kept only so unbind can remove its click listener; the activity's checkBox field is cleared
   * separately.
   */
  private View viewCheckBox;

  private View viewTvDelete;

  private View viewIvBack;

  @UiThread
  public BaseFileListActivity_ViewBinding(BaseFileListActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set,
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseFileListActivity_ViewBinding(final BaseFileListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // One lookup serves both the field and the click binding; the description string is what
    // ButterKnife puts in its error when the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, R.id.check_box, "field 'checkBox'", CheckBox.class);
    viewCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    // The back icon has no field on the activity, only a click binding, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above.
    this.target = null;

    target.recyclerView = null;
    target.llEmpty = null;
    target.checkBox = null;
    target.tvDelete = null;
    target.loadingProgress = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    viewCheckBox.setOnClickListener(null);
    viewCheckBox = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
