/*
 * Draws the source at half opacity into a pooled bitmap of the same size. outWidth and outHeight
 * are not used.
 */
package com.common.android.library_imageloader.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 淡化：图片以半透明画出
 */
public class FadeTransformation extends BitmapTransformation {

    public FadeTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = RadiusTransformation.obtain(pool, toTransform.getWidth(), toTransform.getHeight());
        Paint paint = new Paint();
        // 128 out of 255 is about 50% opacity.
        paint.setAlpha(128);
        new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // The class name alone is the key, as there are no parameters.
        return getClass().getName();
    }
}
