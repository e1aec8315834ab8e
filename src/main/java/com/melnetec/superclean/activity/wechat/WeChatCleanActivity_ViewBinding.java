/*
 * Connects WeChatCleanActivity's three size text views to their layout views. It routes taps on
 * the back icon and on the voice, video and picture rows to the activity's onClick through
 * DebouncingOnClickListener. Each clickable view is kept in a field so unbind can detach its
 * listener. unbind also nulls the text fields and throws if it is called a second time.
 */
package com.melnetec.superclean.activity.wechat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class WeChatCleanActivity_ViewBinding implements Unbinder {
  private WeChatCleanActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners; the activity holds no
   * fields for them.
   */
  private View viewIvBack;

  private View viewRlVoice;

  private View viewRlVideo;

  private View viewRlPicture;

  @UiThread
  public WeChatCleanActivity_ViewBinding(WeChatCleanActivity target) {
    // With no explicit root, lookups run against the window decor view, so the activity's layout
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatCleanActivity_ViewBinding(final WeChatCleanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or the view has another type, so a
    // layout mismatch fails at bind time.
    target.tvVoiceSize = Utils.findRequiredViewAsType(source, R.id.tv_voice_size, "field 'tvVoiceSize'", TextView.class);
    target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'tvVideoSize'", TextView.class);
    target.tvPictureSize = Utils.findRequiredViewAsType(source, R.id.tv_picture_size, "field 'tvPictureSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_voice, "method 'onClick'");
    viewRlVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video, "method 'onClick'");
    viewRlVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_picture, "method 'onClick'");
    viewRlPicture = view;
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
    WeChatCleanActivity target = this.target;
    // Clearing target first means a second unbind finds it null and throws, instead of detaching
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVoiceSize = null;
    target.tvVideoSize = null;
    target.tvPictureSize = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlVoice.setOnClickListener(null);
    viewRlVoice = null;
    viewRlVideo.setOnClickListener(null);
    viewRlVideo = null;
    viewRlPicture.setOnClickListener(null);
    viewRlPicture = null;
  }
}
