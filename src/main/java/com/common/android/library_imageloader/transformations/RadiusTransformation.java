/*
 * Draws the source through a BitmapShader into a rounded rectangle covering a bitmap of the same
 * size, so the corners outside the radius stay transparent. The source is not scaled to outWidth
 * and outHeight. obtain is shared with the Circle and Fade transformations, and subclasses reuse
 * radius.
 */
package com.common.android.library_imageloader.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片：四个角按 radius（像素）切圆
 */
public class RadiusTransformation extends BitmapTransformation {
    protected final int radius;

    public RadiusTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = obtain(pool, toTransform.getWidth(), toTransform.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
        return result;
    }

    /** A blank bitmap of the size, from Glide's pool when it holds one. */
    static Bitmap obtain(BitmapPool pool, int width, int height) {
        // ARGB_8888 keeps an alpha channel, which the transparent corners need. When the pool has
        // no match it returns null, and a new bitmap is made.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        return bitmap != null ? bitmap : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public String getId() {
        // Radius in the key keeps differently rounded results apart in Glide's cache. Example:
        // radius 12 gives the class name followed by 12.
        return getClass().getName() + radius;
    }
}
