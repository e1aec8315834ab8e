/*
 * Sets an ImageView's layout size to a given width and the bitmap's height scaled to the same
 * aspect ratio, then shows the bitmap stretched to fit.
 */
package com.common.android.library_common.util_common.image;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按给定宽度等比显示位图
 */
public class ScaledBitmapDisplayer {

    public static void display(Bitmap bitmap, ImageView imageView, int width) {
        if (bitmap == null || imageView == null || bitmap.getWidth() == 0) {
            // A zero-width bitmap is skipped because the height calculation divides by it.
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Without layout params the size is left alone and the bitmap is still set with FIT_XY.
        if (params != null) {
            params.width = width;
            // Integer arithmetic: a 200×100 bitmap at width 400 gives 400 * 100 / 200 = 200 px
            // high; the multiplication happens before the division.
            params.height = width * bitmap.getHeight() / bitmap.getWidth();
            imageView.setLayoutParams(params);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
    }
}
