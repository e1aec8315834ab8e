/*
 * Connects an HtmlWebActivity to its layout. The constructor fills the activity's title TextView
 * and WebView fields and sends clicks on the back image to the activity's no-argument onClick.
 * unbind undoes every step and may run only once per binding, because a second call throws. The
 * one-argument constructor searches from the window's decor view, so the activity's content view
 * must already be set when it is called.
 */
package com.melnetec.superclean.activity.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class HtmlWebActivity_ViewBinding implements Unbinder {
    private HtmlWebActivity target;
    private View viewIvBack;

    @UiThread
    public HtmlWebActivity_ViewBinding(HtmlWebActivity target) {
        // Searching from the decor view reaches every view in the window, including the content
        // layout. This lets the lookup by id succeed wherever iv_back, tv_title and web_view sit
        // in the hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HtmlWebActivity_ViewBinding(final HtmlWebActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        this.viewIvBack = view;
        // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession. A
        // rapid double tap on back therefore calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HtmlWebActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeated unbind hits the null check above and throws
        // instead of clearing twice.
        this.target = null;
        target.tvTitle = null;
        target.webView = null;
        // Removing the listener drops the anonymous class, which holds a reference to the
        // activity. Without it, the back view could keep the activity reachable.
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
    }
}
