/*
 * Looks up four required views under the source view and stores them in the activity's fields, and
 * unbind clears them again. The one-argument constructor uses the window's decor view as the
 * source.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

/**
 * Binds the four views of DeepCleanScanActivity; it sets no click listeners.
 */
public class DeepCleanScanActivity_ViewBinding implements Unbinder {
  private DeepCleanScanActivity target;

  @UiThread
  public DeepCleanScanActivity_ViewBinding(DeepCleanScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeepCleanScanActivity_ViewBinding(DeepCleanScanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type. The
    // quoted field name is used in that error.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanScanActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity afterwards.
    this.target = null;

    target.ivBg = null;
    target.tvProgress = null;
    target.tvDesc = null;
    target.llStatus = null;
  }
}
