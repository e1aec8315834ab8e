/*
 * Binds TemperatureScanActivity's background image, progress label and description label by
 * resource id, and clears them on unbind.
 */
package com.melnetec.superclean.activity.temperature;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class TemperatureScanActivity_ViewBinding implements Unbinder {
    private TemperatureScanActivity target;

    @UiThread
    public TemperatureScanActivity_ViewBinding(TemperatureScanActivity target) {
        // With no explicit root, the ids are searched in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TemperatureScanActivity_ViewBinding(TemperatureScanActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or has another view type.
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemperatureScanActivity target = this.target;
        // Bindings can be cleared only once; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the activity's references to its views.
        target.ivBg = null;
        target.tvProgress = null;
        target.tvDesc = null;
    }
}
