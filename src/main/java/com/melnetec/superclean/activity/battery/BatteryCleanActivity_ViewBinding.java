/*
 * Binds BatteryCleanActivity's five annotated view fields to views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view. Each lookup throws, naming
 * the field, if the id is missing or the view has a different type.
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
import com.melnetec.superclean.customview.AutoVerRollImageView;
import com.melnetec.superclean.customview.GradienteView;

public class BatteryCleanActivity_ViewBinding implements Unbinder {
  private BatteryCleanActivity targetActivity;

  @UiThread
  public BatteryCleanActivity_ViewBinding(BatteryCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryCleanActivity_ViewBinding(BatteryCleanActivity target, View source) {
    this.targetActivity = target;

    target.rollImageView = Utils.findRequiredViewAsType(source, R.id.avriv_auto, "field 'rollImageView'", AutoVerRollImageView.class);
    target.tvSleepApp = Utils.findRequiredViewAsType(source, R.id.tv_sleep_app, "field 'tvSleepApp'", TextView.class);
    target.tvAppCount = Utils.findRequiredViewAsType(source, R.id.tv_app_count, "field 'tvAppCount'", TextView.class);
    target.ivBatteryClean = Utils.findRequiredViewAsType(source, R.id.iv_battery_clean, "field 'ivBatteryClean'", ImageView.class);
    target.gvBg = Utils.findRequiredViewAsType(source, R.id.gv_bg, "field 'gvBg'", GradienteView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryCleanActivity target = this.targetActivity;
    // A second unbind throws because the target reference was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    target.rollImageView = null;
    target.tvSleepApp = null;
    target.tvAppCount = null;
    target.ivBatteryClean = null;
    target.gvBg = null;
  }
}
