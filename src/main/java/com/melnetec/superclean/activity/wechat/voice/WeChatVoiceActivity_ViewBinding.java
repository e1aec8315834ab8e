/*
 * Connects WeChatVoiceActivity's annotated fields and its onClick method to views found in a
 * source view, and unbind undoes all of it. Each required lookup throws if the id is absent or the
 * view has the wrong type. The three clickable views are kept in fields only so unbind can detach
 * their listeners. Calling unbind twice throws IllegalStateException, because target is nulled on
 * the first call.
 */
package com.melnetec.superclean.activity.wechat.voice;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class WeChatVoiceActivity_ViewBinding implements Unbinder {
  private WeChatVoiceActivity target;

  private View viewCheckBox;

  private View viewTvDelete;

  private View viewIvBack;

  @UiThread
  public WeChatVoiceActivity_ViewBinding(WeChatVoiceActivity target) {
    // Searches the window's decor view, so lookups cover the whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatVoiceActivity_ViewBinding(final WeChatVoiceActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // Looked up as a plain View so the same instance can be cast into the field and also given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, R.id.check_box, "field 'checkBox'", CheckBox.class);
    viewCheckBox = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    // iv_back has no field and is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmpty = null;
    target.checkBox = null;
    target.tvDelete = null;
    target.ivProgress = null;
    target.rlAd = null;

    // Clearing the listeners drops their references to target.
    viewCheckBox.setOnClickListener(null);
    viewCheckBox = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
