/*
 * Assigns DeepCleanAnimActivity's gradient view, rotating icon and progress label from a source
 * view, by default the window's decor view, and fails if any of them is missing or mistyped;
 * unbind clears the three fields once and throws if called again.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;
import com.melnetec.superclean.customview.GradienteView;

public class DeepCleanAnimActivity_ViewBinding implements Unbinder {
  private DeepCleanAnimActivity target;

  @UiThread
  public DeepCleanAnimActivity_ViewBinding(DeepCleanAnimActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeepCleanAnimActivity_ViewBinding(DeepCleanAnimActivity target, View source) {
    this.target = target;

    target.gradientView = Utils.findRequiredViewAsType(source, R.id.gradient_view, "field 'gradientView'", GradienteView.class);
    target.ivAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'ivAnim'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanAnimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the IllegalStateException above.
    this.target = null;

    target.gradientView = null;
    target.ivAnim = null;
    target.tvProgress = null;
  }
}
