/*
 * Binds the fragment's grid, empty view, select-all box, delete and save buttons and ad container
 * by id under the fragment's root view. The box and both buttons also get debouncing click
 * listeners that call onClick. unbind nulls the fields and removes those listeners, and a second
 * call throws.
 */
package com.melnetec.superclean.activity.wechat.picture;

import android.view.View;
import android.widget.CheckBox;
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

public class WeChatPictureFragment_ViewBinding implements Unbinder {
  private WeChatPictureFragment target;

  private View checkBoxView;

  private View deleteView;

  private View saveView;

  @UiThread
  public WeChatPictureFragment_ViewBinding(final WeChatPictureFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // The box is looked up once and used both for the field and for the click target, so checkBox
    // and checkBoxView are the same view.
    view = Utils.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, R.id.check_box, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    // The listener fires after the CheckBox has toggled itself, which selectAll relies on when it
    // reads isChecked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the box: one lookup gives both the tvDelete field and the delete click
    // target.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlAd gets no listener; it only hosts the banner that loadBannerAd fills.
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatPictureFragment target = this.target;
    // Guards against unbinding twice; target is set to null right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmpty = null;
    target.checkBox = null;
    target.tvDelete = null;
    target.tvSave = null;
    target.rlAd = null;

    // The three click views are kept in their own fields so their listeners can be removed even
    // after the target's fields are nulled.
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
