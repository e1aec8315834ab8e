/*
 * Attaches three views found under a root view to a FG_FunFixed instance, sends taps on the
 * tv_fixed view to its onClick, and undoes all of this in unbind. The constructor does the lookups
 * and wiring. unbind must run only once afterwards: it clears target first, so a second call
 * throws.
 */
package com.melnetec.superclean.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class FG_FunFixed_ViewBinding implements Unbinder {
  private FG_FunFixed target;

  /**
   * Holds the tv_fixed view so unbind can detach its click listener after the target's fields have
   * been set to null.
   */
  private View fixedView;

  @UiThread
  public FG_FunFixed_ViewBinding(final FG_FunFixed target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if tv_fixed is absent, and the text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.tv_fixed, "field 'mTvFixed' and method 'onClick'");
    target.mTvFixed = Utils.castView(view, R.id.tv_fixed, "field 'mTvFixed'", TextView.class);
    fixedView = view;
    // DebouncingOnClickListener ignores a tap that follows another too closely, so onClick is not
    // run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_FunFixed target = this.target;
    // Clearing target before the fields are reset means any repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFixed = null;
    target.mRlAd = null;
    target.mFlRoot = null;

    // Removing the listener drops the anonymous class's reference to the old target.
    fixedView.setOnClickListener(null);
    fixedView = null;
  }
}
