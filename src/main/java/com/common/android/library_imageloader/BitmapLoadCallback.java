/*
 * Callback for a bitmap load: one method receives the bitmap, the other reports failure.
 */
package com.common.android.library_imageloader;

import android.graphics.Bitmap;

public  interface BitmapLoadCallback {
        void onBitmapReady(Bitmap resource);

        void onError();
    }
