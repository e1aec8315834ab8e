/*
 * Looks up ResultActivity's title, back icon and two result text views inside a root view and
 * assigns them to the activity's fields. It also wires the back icon to the activity's onClick
 * through a DebouncingOnClickListener. The one-argument constructor uses the window's decor view
 * as the root. unbind clears the fields and the listener, and it works only once: a second call
 * finds target null and throws.
 */
package com.melnetec.superclean.activity.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

/**
 * Binds the title, back button and the two result texts; the back button's click goes to onClick.
 */
public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;
  /**
   * Kept only so unbind can remove the back icon's click listener.
   */
  private View viewIvBack;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both as the ivBack field and as the click source, so the id must exist and
    // be an ImageView.
    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    this.viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType throws when an id is missing or has another type, so a layout change
    // fails here at bind time.
    target.tvFunTitle = Utils.findRequiredViewAsType(source, R.id.tv_fun_title, "field 'tvFunTitle'", TextView.class);
    target.tvFunDesc = Utils.findRequiredViewAsType(source, R.id.tv_fun_desc, "field 'tvFunDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tvFunTitle = null;
    target.tvFunDesc = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
