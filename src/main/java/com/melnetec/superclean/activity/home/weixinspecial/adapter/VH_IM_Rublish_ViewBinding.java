/*
 * Finds the four row views in source and stores them on the holder. Each lookup throws if the id
 * is absent or the view has a different type. unbind clears those fields and the target reference,
 * and a second unbind throws because the null target marks it as done. No listeners are set, so
 * nothing needs detaching.
 */
package com.melnetec.superclean.activity.home.weixinspecial.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class VH_IM_Rublish_ViewBinding implements Unbinder {
  private VH_IM_Rublish target;

  @UiThread
  public VH_IM_Rublish_ViewBinding(VH_IM_Rublish target, View source) {
    this.target = target;

    target.iv_app_rublish = Utils.findRequiredViewAsType(source, R.id.iv_app_rublish, "field 'iv_app_rublish'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_app_total_size = Utils.findRequiredViewAsType(source, R.id.tv_app_total_size, "field 'tv_app_total_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VH_IM_Rublish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_app_rublish = null;
    target.tv_title = null;
    target.tv_desc = null;
    target.tv_app_total_size = null;
  }
}
