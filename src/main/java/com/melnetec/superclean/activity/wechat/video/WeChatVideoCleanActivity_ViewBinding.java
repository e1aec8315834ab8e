/*
 * Wires the activity's views and back-button click by view ID, and clears them again on unbind.
 * Each required lookup throws when the layout lacks that ID. The back view is kept so its listener
 * can be removed later.
 */
package com.melnetec.superclean.activity.wechat.video;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WeChatVideoCleanActivity_ViewBinding implements Unbinder {
  private WeChatVideoCleanActivity target;

  private View backView;

  @UiThread
  public WeChatVideoCleanActivity_ViewBinding(WeChatVideoCleanActivity target) {
    // Uses the window's decor view as the root, so IDs are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatVideoCleanActivity_ViewBinding(final WeChatVideoCleanActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.magic_layout, "field 'tabLayout'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatVideoCleanActivity target = this.target;
    // A second unbind throws, since target was set to null the first time. Clearing the fields and
    // the listener drops the references back to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ivProgress = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
