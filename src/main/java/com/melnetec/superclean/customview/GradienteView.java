/*
 * Animates its own background across three colours with one linear ValueAnimator running from 0 to
 * 1. Each frame's colour is also passed to an optional listener. startGradient may be called again
 * at any time: it cancels the running animation before starting a new one. Detaching the view
 * cancels the animation too.
 */
package com.melnetec.superclean.customview;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.melnetec.superclean.R;

/**
 * 渐变背景：在 duration 内由红经黄变绿，每帧把当前颜色交给监听（用于状态栏）
 */
public class GradienteView extends View {

    public interface GradientProgressListener {
        void onColorChanged(int color);
    }

    private ValueAnimator animator;

    public GradienteView(Context context) {
        super(context);
    }

    public GradienteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 三个颜色为 0 时用默认的红、黄、绿
     */
    public void startGradient(int duration, int startColor, int centerColor, int endColor, final GradientProgressListener listener) {
        // A colour argument of 0 falls back to the resource colour, so fully transparent black can
        // never be requested.
        final int from = startColor != 0 ? startColor : ContextCompat.getColor(getContext(), R.color.clean_red);
        final int middle = centerColor != 0 ? centerColor : ContextCompat.getColor(getContext(), R.color.clean_yellow_1);
        final int to = endColor != 0 ? endColor : ContextCompat.getColor(getContext(), R.color.ColorGood);
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // duration is in milliseconds, as ValueAnimator expects.
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // The first half of the run blends start to middle and the second half middle to
                // end, each remapped to 0–1. For example, f = 0.75 gives (0.75 − 0.5) × 2 = 0.5,
                // halfway from middle to end.
                int color = f < 0.5f ? (int) evaluator.evaluate(f * 2, from, middle)
                        : (int) evaluator.evaluate((f - 0.5f) * 2, middle, to);
                setBackgroundColor(color);
                if (listener != null) {
                    listener.onColorChanged(color);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops frames from reaching the listener after the view leaves the
        // window.
        if (animator != null) {
            animator.cancel();
        }
    }
}
