/*
 * A single step that takes one Bitmap and returns the Bitmap to use instead.
 */
package com.lordara.common.universalimageloader.core.m;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
