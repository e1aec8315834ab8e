/*
 * Draws a filled, wavy water surface whose height follows setProgress. The wave scrolls while
 * startWave's endless animator runs. Both setters end in invalidate, and onDraw rebuilds the whole
 * path from progress and offset on every frame. startWave replaces any running animator, and
 * detaching the view stops it.
 */
package com.melnetec.superclean.customview.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 水波进度：水面高度随进度上升，startWave/stopWave 控制波动
 */
public class WaveBezierView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;
    private float offset;
    private ValueAnimator animator;

    public WaveBezierView(Context context) {
        this(context, null);
    }

    public WaveBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x8833B5E5);
    }

    public void setProgress(float progress) {
        // Clamped to 0..1: 0 puts the surface at the bottom and 1 at the top.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void startWave() {
        stopWave();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopWave() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        // Measured from the top: with h = 200 and progress 0.25, the surface sits at y = 150.
        float level = h * (1 - progress);
        float amp = h / 20f;
        // Starts one width to the left and slides right by offset × w. Over one 1500 ms cycle the
        // wave moves one full period, a crest plus a trough, so the loop restart is seamless.
        float start = -w + offset * w;
        path.reset();
        path.moveTo(start, level);
        // Each step draws a half-wave w/2 wide and flips the bump direction. For w = 400 starting
        // at −400, it draws four half-waves ending at x = 400.
        for (float x = start; x < w; x += w / 2f) {
            path.rQuadTo(w / 4f, -amp, w / 2f, 0);
            amp = -amp;
        }
        // Closing down to the bottom edge fills everything below the wave.
        path.lineTo(w, h);
        path.lineTo(start, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
