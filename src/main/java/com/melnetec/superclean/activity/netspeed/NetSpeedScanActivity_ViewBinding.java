/*
 * Looks up the three views of NetSpeedScanActivity by id, stores them in its fields, and sets
 * those fields back to null when unbind is called.
 */
package com.melnetec.superclean.activity.netspeed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;
import com.melnetec.superclean.customview.NetSpeedDialPlateView;

public class NetSpeedScanActivity_ViewBinding implements Unbinder {
  private NetSpeedScanActivity target;

  @UiThread
  public NetSpeedScanActivity_ViewBinding(NetSpeedScanActivity target) {
    // Without an explicit root, the window's decor view is searched, so this can only run after
    // the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetSpeedScanActivity_ViewBinding(NetSpeedScanActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted field name is used in
    // that error message.
    target.nsdpvPlate = Utils.findRequiredViewAsType(source, R.id.nsdpv_plate, "field 'nsdpvPlate'", NetSpeedDialPlateView.class);
    target.tvNetPercent = Utils.findRequiredViewAsType(source, R.id.tv_net_percent, "field 'tvNetPercent'", TextView.class);
    target.tvNetSpeed = Utils.findRequiredViewAsType(source, R.id.tv_net_speed, "field 'tvNetSpeed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetSpeedScanActivity target = this.target;
    // Unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsdpvPlate = null;
    target.tvNetPercent = null;
    target.tvNetSpeed = null;
  }
}
