/*
 * Renders the image into an offscreen bitmap, then erases the area outside a quarter circle at the
 * top-left and bottom-left corners so those corners come out rounded, and copies the result onto
 * the view's canvas. The corner radius is 20 px by default, or 6 dp when the view is built through
 * the two-argument constructor. Each of the four corner helpers builds the same kind of path for
 * one corner.
 */
package com.melnetec.superclean.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.common.android.library_common.util_common.ScreenUtils.DensityUtils2;

/**
 * 利用canvas裁剪实现圆角
 */
public class RoundCornerImageView extends ImageView {

    private Paint clearPaint;
    private Paint layerPaint;
    /**
     * Radii in pixels; only the (Context, AttributeSet) constructor replaces the 20-px defaults,
     * with 6 × display density, for example 18 px at density 3.0.
     */
    private int cornerRadiusY = 20;
    private int cornerRadiusX = 20;

    public RoundCornerImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        cornerRadiusY = (int) (6 * DensityUtils2.getDensity(context));
        cornerRadiusX = (int) (6 * DensityUtils2.getDensity(context));
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        clearPaint = new Paint();
        clearPaint.setColor(0xFFFFFFFF);
        clearPaint.setAntiAlias(true);// 画笔反锯齿
        // DST_OUT removes destination pixels wherever this paint draws, so filling a path with it
        // makes that area transparent; the colour only supplies full alpha.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // With no xfermode, this paint copies the finished bitmap with ordinary source-over
        // blending.
        layerPaint.setXfermode(null);
    }

    /**
     * 将圆角弧形外围的区域清除为透明像素
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        // The path runs from (0, r) to the corner (0, 0) and on to (r, 0), then arcs 90 degrees
        // counter-clockwise back along the circle of radius r, enclosing only the sliver outside
        // the rounded corner.
        path.moveTo(0, cornerRadiusY);
        path.lineTo(0, 0);
        path.lineTo(cornerRadiusX, 0);
        path.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        path.close();

        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - cornerRadiusY);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadiusX, getHeight());
        path.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2, cornerRadiusX * 2, getHeight()), 90, 90);
        path.close();

        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerRadiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerRadiusY);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
        path.close();

        canvas.drawPath(path, clearPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), 0 + cornerRadiusY * 2), -90, 90);
        path.close();

        canvas.drawPath(path, clearPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 为了一次性将圆角图片绘出，我们需要先将canvas绘制在bitmap上，然后copy这个bitmap到原先的canvas
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        // The image is rendered into the bitmap first, so the corner erases below act on its
        // pixels.
        super.onDraw(canvas1);

        drawTopLeftCorner(canvas1);

        drawBottomLeftCorner(canvas1);

        // A new bitmap is allocated and recycled on every draw; a zero width or height would make
        // createBitmap throw, so this relies on the view being laid out.
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        bitmap.recycle();//回收
    }

}
