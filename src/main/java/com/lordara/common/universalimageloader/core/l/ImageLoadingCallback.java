/*
 * Receives the stages of one image load, keyed by URI and target view: start, failure with a
 * FailReason, completion with the Bitmap, or cancellation.
 */
package com.lordara.common.universalimageloader.core.l;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载状态回调
 */

public interface ImageLoadingCallback {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
