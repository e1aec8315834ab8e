/*
 * Receives load progress for an image URI as current and total counts.
 */
package com.lordara.common.universalimageloader.core.l;

import android.view.View;

public interface ProgressCallback {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
