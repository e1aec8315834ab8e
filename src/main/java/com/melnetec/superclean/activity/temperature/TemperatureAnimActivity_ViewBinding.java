/*
 * Binds TemperatureAnimActivity's three view fields (animation, temperature label, gradient) by
 * resource id in the ButterKnife pattern, and nulls them again on unbind.
 */
package com.melnetec.superclean.activity.temperature;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.melnetec.superclean.R;
import com.melnetec.superclean.customview.GradienteView;

public class TemperatureAnimActivity_ViewBinding implements Unbinder {
    private TemperatureAnimActivity target;

    @UiThread
    public TemperatureAnimActivity_ViewBinding(TemperatureAnimActivity target) {
        // The one-argument form searches the whole window's decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TemperatureAnimActivity_ViewBinding(TemperatureAnimActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field name in the message if the id is missing or has
        // another view type, so layout mismatches surface at bind time.
        target.lottie = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'lottie'", LottieAnimationView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.gradientView = Utils.findRequiredViewAsType(source, R.id.gradient_view, "field 'gradientView'", GradienteView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemperatureAnimActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding the views after unbinding.
        target.lottie = null;
        target.tvTemperature = null;
        target.gradientView = null;
    }
}
