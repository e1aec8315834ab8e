/*
 * Draws a speedometer-style dial: a 270-degree translucent track from the lower left (135°)
 * clockwise to the lower right, eleven ticks labelled 0 to 100, a white progress arc and a
 * rotating white needle. onMeasure picks the square side dialSize and rebuilds the needle bitmap
 * for that size, and onDraw places every ring as an inset of dialSize, so a measure pass must come
 * before drawing. animateNeedle is the only writer of angle. Each of its animation frames updates
 * angle and requests a redraw, and the progress sweep and the needle rotation are both read from
 * it. All lengths are multiplied by sizeScale, which comes from the screen width.
 */
package com.melnetec.superclean.customview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.annotation.Nullable;

import com.common.android.library_common.util_common.DebugTrace;
import com.melnetec.superclean.R;

import java.util.ArrayList;

public class NetSpeedDialPlateView extends View {

    private Paint progressPaint;
    private Paint borderPaint;
    private Paint bitmapPaint;//指针paint
    private Paint backgroundPaint;//仪表盘圆弧底
    private Paint tickPaint;//仪表盘刻度线
    private Bitmap pointerBitmap;//指针bitmap
    private Paint labelPaint;//仪表盘刻度文字
    private Path textPath;

    private int width;
    private int height;

    /**
     * Needle rotation in degrees, written only by animateNeedle: 45 marks the start of the dial
     * and 315 its end, so the progress sweep is angle - 45.
     */
    private float angle;
    /**
     * Pixel scale relative to a 1080-px-wide screen: on a 720-px display it is 0.667, so the 70-px
     * track stroke becomes about 47 px.
     */
    private float sizeScale = 1.0f;

    public NetSpeedDialPlateView(Context context) {
        this(context, null);
    }

    public NetSpeedDialPlateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NetSpeedDialPlateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, or this cast throws ClassCastException; the display
        // width divided by 1080 gives sizeScale.
        sizeScale = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 1080f;
        DebugTrace.debug("sizeScale == "+ sizeScale);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.parseColor("#66ffffff"));
        backgroundPaint.setStrokeWidth(70*sizeScale);
        backgroundPaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(30*sizeScale);
        tickPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffffffff);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(70*sizeScale);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(0xffffffff);

        labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setTextSize(48*sizeScale);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setTextSize(40*sizeScale);

        textPath = new Path();
    }

    /**
     * Side of the square the dial is drawn in, set in onMeasure and never below 240 px.
     */
    private int dialSize;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //圆弧底
        RectF arcRectf = new RectF(50 * sizeScale, 50 * sizeScale, dialSize - 50 * sizeScale, dialSize - 50 * sizeScale);
        // Android angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 leaves
        // a 90-degree gap at the bottom.
        canvas.drawArc(arcRectf, 135, 270, false, backgroundPaint);


        RectF tickRectf = new RectF(110 * sizeScale, 110 * sizeScale, dialSize - 110 * sizeScale, dialSize - 110 * sizeScale);
        //绘制刻度圆弧
        ArrayList<Float> angles = new ArrayList<>();
        float startAngle = 135.0f;
        // Eleven ticks, 27 degrees apart: tick 9 sits at 135 + 9 × 27 = 378, and the 26-degree
        // step puts tick 10 at 404, so its 1-degree mark ends exactly at 405, the end of the
        // track.
        for (int i = 0; i < 11; i++) {
            //记录角度
            angles.add(startAngle);
            //最后一刻角度修正
            if(i == 9) {
                startAngle += 26.0f;
            } else {
                startAngle += 27.0f;
            }
        }
        for (int i = 0; i < angles.size(); i++) {
            canvas.drawArc(tickRectf, angles.get(i), 1, false, tickPaint);
        }

        //绘制刻度文字
        RectF textRectf = new RectF(170 * sizeScale, 170 * sizeScale, dialSize - 170 * sizeScale, dialSize - 170 * sizeScale);
        float textAngle = 114.0f;
        for (int i = 0; i < 11; i++) {
            textPath.reset();
            // Each label follows a 27-degree arc that ends at textAngle + 27, and right alignment
            // ends the text there, at 141 + 27 × i degrees, 6 degrees past tick i.
            textPath.arcTo(textRectf, textAngle, 27);
            int number = i * 10;
            String numberStr = String.valueOf(number);

            //对齐修正
            if(number == 0) {
                // The trailing space widens "0", so its right-aligned digit shifts back along the
                // path.
                numberStr = number + " ";
            }

            canvas.drawTextOnPath(numberStr, textPath, 0, 0, labelPaint);
            textAngle += 27f;

        }

        // Saves the matrix so that restore undoes the needle rotation below and later draws are
        // not rotated.
        canvas.save();

        //draw border
        RectF rectf = new RectF(2, 2, dialSize - 2, dialSize - 2);
        // A 3-px border inset 2 px along the view edge; it and the progress arc both sweep angle -
        // 45 degrees from 135, for example 270 degrees when angle is 315.
        canvas.drawArc(rectf, 135, angle - 45, false, borderPaint);

        canvas.drawArc(arcRectf, 135, angle - 45, false, progressPaint);

        //绘制指针和圆心
        canvas.rotate(angle, dialSize / 2, dialSize / 2);
        // Unrotated, the needle points straight down (90°). Offsetting the bitmap by 50 ×
        // sizeScale puts its circle centre on the dial centre, and rotating by angle aims the
        // needle at 90 + angle, so angle 45 points at 135, the start of the track.
        canvas.drawBitmap(pointerBitmap, dialSize / 2 - 50 * sizeScale, dialSize / 2 - 50 * sizeScale, bitmapPaint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the larger of the two sizes with a 240-px floor; for example, 900 × 600 gives a
        // dialSize of 900.
        int max = Math.max(width, height);
        if (max < 240) {
            dialSize = 240;
        } else {
            dialSize = max;
        }

        // A new pointer bitmap is built on every measure pass. Its height is kept at 1 px or more
        // when dialSize / 2 does not exceed 130 * sizeScale.
        pointerBitmap = Bitmap.createBitmap((int) (100 * sizeScale), Math.max(1, dialSize / 2 - (int) (130 * sizeScale)), Bitmap.Config.ARGB_8888);

        Canvas pointCanvas = new Canvas(pointerBitmap);
        Paint pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(getResources().getColor(R.color.white));

        // With s as sizeScale, the needle is a kite from (50s, 0), widest at 50s down, with its
        // tip at dialSize / 2 - 130s.
        Path path = new Path();
        path.moveTo(50 * sizeScale, 0);
        path.lineTo(80 * sizeScale, 50 * sizeScale);
        path.lineTo(50 * sizeScale, dialSize / 2 - 130 * sizeScale);
        path.lineTo(20 * sizeScale, 50 * sizeScale);
        path.lineTo(50 * sizeScale, 0);

        //椭圆
        RectF circleRectf = new RectF(0, 0, 100 * sizeScale - 1, 100 * sizeScale - 1);
        // A full circle of diameter 100s centred at (50s, 50s) forms the hub, which onDraw lines
        // up with the dial centre.
        path.addArc(circleRectf, 0, 360);

        pointCanvas.drawPath(path, pointerPaint);

        pointCanvas.drawBitmap(pointerBitmap, 0, 0, pointerPaint);

        pointCanvas.save();
        pointCanvas.restore();

    }

    /**
     * 动态增加指针，带插值器
     *
     * @param min      最小取值
     * @param max      最大取值
     * @param value    所要设置的值
     * @param listener 动画执行的监听事件
     */
    public void animateNeedle(final float min, final float max, final float value, final ProgressListener listener) {
        // scale maps the input range onto 0..100, and 2.7 degrees per unit turns 100 into the
        // 270-degree track: min 0, max 200 and value 100 give scale 0.5 and a final angle of 45 +
        // 100 × 2.7 × 0.5 = 180, with the needle pointing straight up.
        float scale = 100f / (max - min);
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1);
        va.setDuration(2500);
        // The fraction runs from 0 to 1 over 2.5 s and bounces near the end, so the needle
        // rebounds before it settles on value.
        va.setInterpolator(new BounceInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                angle = 45 + (value - min) * 2.7f * scale * fraction;
                // The listener gets the animation fraction, not the value or the angle, on every
                // frame, so it must be non-null.
                listener.onProgress(fraction);
                // Schedules onDraw, which reads the new angle.
                postInvalidate();
            }
        });
        va.start();
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}
