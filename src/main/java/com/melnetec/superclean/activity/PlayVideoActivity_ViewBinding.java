/*
 * Binds PlayVideoActivity's views: the video_view view is stored in target.videoView, and clicks
 * on iv_back are routed through a debouncing listener to target.onClick. unbind reverses both and
 * throws when the bindings were already cleared.
 */
package com.melnetec.superclean.activity;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class PlayVideoActivity_ViewBinding implements Unbinder {
    private PlayVideoActivity target;

    private View backView;

    @UiThread
    public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
        // Binds against the activity window's decor view, so lookups search the whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw when the id is missing, naming the
        // field or method in the message.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // The debouncing listener ignores a second click posted before the first is handled.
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
        PlayVideoActivity target = this.target;
        // Clearing target makes a second unbind fail fast instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;

        // Removes the click listener so the view no longer calls into the activity after
        // unbinding.
        backView.setOnClickListener(null);
        backView = null;
    }
}
