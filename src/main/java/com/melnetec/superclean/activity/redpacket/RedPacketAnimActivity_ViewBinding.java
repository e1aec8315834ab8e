/*
 * Binds the two views RedPacketAnimActivity declares by looking them up by id under a given root
 * view, and clears them again on unbind.
 */
package com.melnetec.superclean.activity.redpacket;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.melnetec.superclean.R;

public class RedPacketAnimActivity_ViewBinding implements Unbinder {
  private RedPacketAnimActivity target;

  @UiThread
  public RedPacketAnimActivity_ViewBinding(RedPacketAnimActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketAnimActivity_ViewBinding(RedPacketAnimActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing or the view has another type.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketAnimActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlParent = null;
    target.lottieAnimationView = null;
  }
}
