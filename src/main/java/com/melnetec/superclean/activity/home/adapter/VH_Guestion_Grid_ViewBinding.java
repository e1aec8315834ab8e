/*
 * Looks up tv_title under the root view and assigns it to a VH_Guestion_Grid, failing if the view
 * is missing, and clears it in unbind. unbind may run only once.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class VH_Guestion_Grid_ViewBinding implements Unbinder {
  private VH_Guestion_Grid target;

  @UiThread
  public VH_Guestion_Grid_ViewBinding(VH_Guestion_Grid target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VH_Guestion_Grid target = this.target;
    // Target is cleared before the field is reset, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
