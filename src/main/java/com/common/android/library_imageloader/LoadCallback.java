/*
 * Callback that loadImage's listener calls with onSuccess when a resource is ready or onError on
 * failure.
 */
package com.common.android.library_imageloader;

public interface LoadCallback {
    void onError();
    void onSuccess();
}
