/*
 * Assigns tv_title, iv_title and ll_main_menu of a VH_Menu_Grid from the root view by id, failing
 * on any missing or mistyped view. unbind sets all three to null.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class VH_Menu_Grid_ViewBinding implements Unbinder {
  private VH_Menu_Grid target;

  @UiThread
  public VH_Menu_Grid_ViewBinding(VH_Menu_Grid target, View source) {
    this.target = target;

    // Each lookup checks the view type, so a layout id bound to a different widget class fails
    // here rather than later.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", ImageView.class);
    target.ll_main_menu = Utils.findRequiredViewAsType(source, R.id.ll_main_menu, "field 'll_main_menu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VH_Menu_Grid target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;

    target.tv_title = null;
    target.iv_title = null;
    target.ll_main_menu = null;
  }
}
