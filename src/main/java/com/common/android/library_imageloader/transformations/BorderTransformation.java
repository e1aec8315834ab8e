/*
 * Runs RadiusTransformation first, then strokes a white rounded rectangle with the same radius
 * directly onto that result.
 */
package com.common.android.library_imageloader.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 圆角加白色描边：四个角按 radius 切圆，沿边描 borderWidth 像素的白边
 */
public class BorderTransformation extends RadiusTransformation {
    private final int borderWidth;

    public BorderTransformation(Context context, int radius, int borderWidth) {
        super(context, radius);
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = super.transform(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(borderWidth);
        // A stroke is centered on its path, so insetting by half the width keeps it fully inside
        // the bitmap. Example: width 4 gives an inset of 2 and a white band from 0 to 4 pixels.
        float inset = borderWidth / 2f;
        new Canvas(result).drawRoundRect(new RectF(inset, inset, result.getWidth() - inset, result.getHeight() - inset), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Width is part of the cache key. Radius 10 and width 4 give this class's name plus
        // "10-4", because super uses getClass().
        return super.getId() + "-" + borderWidth;
    }
}
