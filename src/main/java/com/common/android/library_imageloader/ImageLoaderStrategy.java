/*
 * Declares the image operations callers use without depending on one loader. These are request
 * pausing and resuming, cache housekeeping, and several load variants that each take a context, a
 * source object and a target ImageView. loadRounded pairs with the transformations package through
 * RoundedCornersTransformation.CornerType, whose only value is ALL. Results either land directly
 * in the view or arrive through a BitmapLoadCallback.
 */
package com.common.android.library_imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.common.android.library_imageloader.transformations.RoundedCornersTransformation;

/**
 * 图片加载器接口
 */
public interface ImageLoaderStrategy {
    // 图片加载器类型常量
    int TYPE_NONE = 0;
    /**
     * TYPE_GLIDE equals ImageLoaderFactory.GLIDE_TYPE; both are 1, and the factory returns a
     * GlideImageLoader for every type.
     */
    int TYPE_GLIDE = 1;   // Glide加载器

    // 基本加载方法
    void pauseRequests(Context context); // 暂停所有图片请求
    void resumeRequests(Context context); // 恢复所有图片请求
    void clearMemory(Context context); // 清理内存缓存
    int getCacheSize(Context context); // 获取缓存大小
    void loadWithDefaultConfig(Context context,
                               Object resId, ImageView imageView, int defaultId);  // 使用默认配置加载图片
    // 高级加载方法
    void loadCircle(Context context,
                    Object resId, ImageView imageView, int defaultImg);  // 加载圆形图片
    void loadRounded(Context context,
                     Object resId, ImageView imageView, int roundCorner,
                     RoundedCornersTransformation.CornerType cornerType);  // 加载圆角图片
    /**
     * In the Glide implementation, size 0 crops the image to fill the view and any other value
     * fits it inside.
     */
    void loadWithSize(Context context,
                      Object resId, ImageView imageView, int size); // 按缩放类型加载图片
    /**
     * defaultAnim is an animation resource id.
     */
    void loadWithAnim(Context context,
                      Object resId, ImageView imageView, int defaultAnim); // 带动画加载图片
    void loadWithOverride(Context context,
                          Object resId, ImageView imageView, int width, int height); // 加载指定尺寸图片
    void loadWithListener(Context context,
                          Object resId, ImageView imageView,
                          BitmapLoadCallback callback); // 带监听器加载图片
    /**
     * Like loadWithListener, it takes a BitmapLoadCallback together with the target view.
     */
    void loadBitmap(Context context,
                    Object resId, ImageView imageView, BitmapLoadCallback callback);  // 加载Bitmap
}
