package com.common.android.library_custom_dialog;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterFactory {
    /**
     * Builds a 4x5 colour matrix filter from a packed colour int; the result replaces the
     * drawable's own colour.
     */
    public static ColorFilter createColorFilter(int color) {
        float r = ((0x00FF << 16) & color) / 65535;
        float g = ((0x0000FF << 8) & color) / 255;
        float b = (0x000000FF & color);
        // Replaces red, green and blue with the colour's components and keeps the alpha channel
        float[] matrix = {0, 0, 0, 0, r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, 1f, 0};
        return new ColorMatrixColorFilter(matrix);
    }
}
