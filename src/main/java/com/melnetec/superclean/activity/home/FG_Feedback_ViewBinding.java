/*
 * Connects FG_Feedback's annotated fields to the inflated layout and routes taps on the submit
 * view, through a debouncing listener, to the fragment's no-argument onClick. unbind clears the
 * four fields and the listener, and throws if it is called a second time.
 */
package com.melnetec.superclean.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.android.library_common.util_common.view.MyGridView;
import com.melnetec.superclean.R;

public class FG_Feedback_ViewBinding implements Unbinder {
  private FG_Feedback target;

  /**
   * Held only so unbind can detach the submit listener.
   */
  private View submitView;

  @UiThread
  public FG_Feedback_ViewBinding(final FG_Feedback target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has a different type.
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mGvMenu = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'mGvMenu'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Feedback target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFeedback = null;
    target.mEtPhone = null;
    target.mTvSubmit = null;
    target.mGvMenu = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
