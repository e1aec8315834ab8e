/*
 * Assigns BatteryScanActivity's ivBg, tvProgress and tvDesc from its layout, by default searching
 * the window's decor view, and nulls them in unbind. A missing or mistyped view throws during
 * binding. A second unbind throws IllegalStateException because the target reference is already
 * cleared.
 */
package com.melnetec.superclean.activity.battery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class BatteryScanActivity_ViewBinding implements Unbinder {
  private BatteryScanActivity targetActivity;

  @UiThread
  public BatteryScanActivity_ViewBinding(BatteryScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryScanActivity_ViewBinding(BatteryScanActivity target, View source) {
    this.targetActivity = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryScanActivity target = this.targetActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    target.ivBg = null;
    target.tvProgress = null;
    target.tvDesc = null;
  }
}
