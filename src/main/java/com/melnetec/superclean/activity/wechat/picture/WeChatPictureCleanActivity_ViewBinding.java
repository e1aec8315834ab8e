/*
 * Binds the activity's tab strip, pager and progress image by id against a root view, and routes
 * clicks on iv_back to onClick through a debouncing listener. unbind clears those fields and the
 * listener, and it may run only once.
 */
package com.melnetec.superclean.activity.wechat.picture;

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

public class WeChatPictureCleanActivity_ViewBinding implements Unbinder {
  private WeChatPictureCleanActivity target;

  private View backView;

  @UiThread
  public WeChatPictureCleanActivity_ViewBinding(WeChatPictureCleanActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatPictureCleanActivity_ViewBinding(final WeChatPictureCleanActivity target,
      View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.magic_layout, "field 'tabLayout'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
    // iv_back has no field in the activity; it is kept in backView so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // ButterKnife's debouncing listener drops any click that arrives before the previous click's
    // re-enable post has run, so rapid taps reach onClick once.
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
    WeChatPictureCleanActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.ivProgress = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
