/*
 * Draws a circular gauge filled to a given fraction by a moving wave, with the percentage as text
 * in the middle and a colored ring around it. onMeasure records the size. setPercent stores the
 * fraction, picks the ring and wave colors and starts a looping animator whose value shifts the
 * wave. onDraw rebuilds the wave path on every frame. Attach and detach restart and cancel that
 * animator, so the wave only moves after setPercent has been called.
 */
package com.melnetec.superclean.customview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * 波浪百分比
 */
public class BezierCurvePercentView extends View {

    private static final int WAVE_AMPLITUDE = 10;

    private int ringColor = Color.parseColor("#FD6F5C");
    private int fillColor = Color.parseColor("#FFFFFF");
    private int waveColor = Color.parseColor("#FD6F5C");

    private int textColor = Color.parseColor("#000000");

    private float percent = 0.3f;//显示百分比
    /**
     * Runs from 0 to waveLength; a shift of one full wavelength looks identical, so each repeat
     * shows no jump.
     */
    private int waveOffset;//控制波浪左右移动
    private int waveLength = 66;

    private Paint ringPaint;//圆形画笔
    private Paint fillPaint;//填充圆的画笔
    private Paint wavePaint;
    private Paint textPaint;
    private int viewWidth;
    private int viewHeight;
    private Path wavePath;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private float density = 1.f;
    private ValueAnimator waveAnimator;

    public BezierCurvePercentView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws into an offscreen layer so the SRC_IN wave below keeps only the pixels where the
        // filled circle is already drawn, clipping the wave to the circle.
        int sc = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 3, fillPaint);
        wavePath.reset();
        // The wave line sits at (1 - percent) of the height, e.g. 140 px for a 200 px view at 0.3,
        // and starts one wavelength left of the edge plus the offset.
        wavePath.moveTo(-waveLength + waveOffset, viewHeight * (1 - percent));
        // Each pass adds one wavelength as a crest then a trough of WAVE_AMPLITUDE px; with 66 the
        // control points sit 16 px in (integer division) and each half ends 33 px on. For a 200 px
        // width it runs five times, reaching at least 264 px, so the line passes the right edge
        // whatever the offset.
        for (int i = -waveLength; i < getWidth() + waveLength; i = i + waveLength) {
            wavePath.rQuadTo(waveLength / 4, -WAVE_AMPLITUDE, waveLength / 2, 0);
            wavePath.rQuadTo(waveLength / 4, WAVE_AMPLITUDE, waveLength / 2, 0);
        }
        // Closing along the bottom corners makes the area under the wave the filled region.
        wavePath.lineTo(viewWidth, viewHeight);
        wavePath.lineTo(0, viewHeight);
        wavePath.close();
        wavePaint.setXfermode(xfermode);
        canvas.drawPath(wavePath, wavePaint);
        // Cleared so the text and ring draw normally on top.
        wavePaint.setXfermode(null);

        Rect mBounds = new Rect();
        // Casting truncates, so 0.457 shows as 45%.
        String text = (int) (percent * 100) + "%";
        textPaint.getTextBounds(text, 0, text.length(), mBounds);

        canvas.drawText(text, (viewWidth / 2) - mBounds.width() / 2, viewHeight / 2 + mBounds.height() / 2, textPaint);

        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 2, ringPaint);
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animator that was cancelled on detach; before the first setPercent there is
        // none to start.
        if (waveAnimator != null && !waveAnimator.isStarted()) {
            waveAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setPercent(float percent, boolean isSuccess) {
        this.percent = percent;
        if (isSuccess) {
            ringPaint.setColor(Color.parseColor("#03D086"));//画笔属性
            wavePaint.setColor(Color.parseColor("#03D086"));//画笔属性
        } else {
            ringPaint.setColor(Color.parseColor("#FD6F5C"));//画笔属性
            wavePaint.setColor(Color.parseColor("#FD6F5C"));//画笔属性
        }
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        // The earlier animator is cancelled above so only one updates waveOffset; this one repeats
        // forever, moving the offset across one wavelength every 2 seconds and redrawing on each
        // step.
        ValueAnimator animator = ValueAnimator.ofInt(0, waveLength);
        waveAnimator = animator;
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BezierCurvePercentView.this.waveOffset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public BezierCurvePercentView(Context context, @Nullable AttributeSet attrs) {//在xml里使用会用到
        super(context, attrs);
        // Scales stroke widths and text size by the display width over 1080 px, e.g. 0.667 on a
        // 720 px display gives 28 px text; the cast means both constructors need an Activity
        // context.
        density = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 1080.f;
        ringPaint = new Paint();//实例化画笔
        ringPaint.setAntiAlias(true);//定义抗锯齿
        ringPaint.setColor(ringColor);//画笔属性
        ringPaint.setStrokeWidth(3 * density);//画笔属性
        ringPaint.setStyle(Paint.Style.STROKE);//画笔属性,空心

        fillPaint = new Paint();//实例化画笔
        fillPaint.setAntiAlias(true);//定义抗锯齿
        fillPaint.setColor(fillColor);//画笔属性
        fillPaint.setStyle(Paint.Style.FILL);//画笔属性填充圆

        wavePaint = new Paint();//实例化画笔
        wavePaint.setAntiAlias(true);//定义抗锯齿
        wavePaint.setColor(waveColor);//画笔属性
        wavePaint.setStyle(Paint.Style.FILL);//画笔属性

        wavePath = new Path();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);//定义抗锯齿
        textPaint.setColor(textColor);//画笔属性
        textPaint.setStrokeWidth(2 * density);//画笔属性
        textPaint.setTextSize(42 * density);
        textPaint.setStyle(Paint.Style.FILL);
    }
}
