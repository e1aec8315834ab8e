/*
 * Holds only the CornerType enum used by loadRounded; ALL is its single value.
 */
package com.common.android.library_imageloader.transformations;

/**
 * 圆角类型（loadRounded 的参数；圆角由 RadiusTransformation 画出）
 */
public class RoundedCornersTransformation {

    public enum CornerType {
        ALL
    }
}
