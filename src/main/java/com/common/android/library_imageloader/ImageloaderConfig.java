/*
 * Holds the options for one image load and is created only through its nested ConfigBuilder. The
 * options are a URL, placeholder, error and fallback resources, memory and disk caching, priority,
 * size, thumbnail scale, animation, JPEG quality, corner rounding, a tag and several Glide target
 * kinds. build() passes the builder to the private constructor, which copies each of its fields.
 * toBuilder copies them all back, so a changed copy can be made from an existing config. Defaults
 * come from the builder: HIGH priority, ALL disk caching and JPEG quality 90, with other fields
 * left at null, false or 0. The DiskCache and LoadPriority enums wrap Glide's own strategy and
 * priority values one to one.
 */
package com.common.android.library_imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.common.android.library_imageloader.transformations.RoundedCornersTransformation;

public class ImageloaderConfig {

    /**
     * Integer rather than int, so placeholder, error and fallbackResId stay null unless a resource
     * is supplied, while the int fields default to 0.
     */
    private Integer placeholder;
    private Integer error;
    private Integer fallbackResId;
    private boolean skipMemoryCache;
    private int size;// 尺寸
    private IntPair pair;// 尺寸
    private boolean crossFade;
    /**
     * Stored and returned unchanged; this class gives the bits no meaning.
     */
    private int flags = 0;
    private boolean animate;// 是否执行动画
    private boolean dontAnimate;
    private boolean fadeEnabled;// 淡入淡出
    private boolean fadeIn;// 淡入淡出
    private boolean centerInside;// 适应不足的边
    private boolean dontTransform;// 是否适应
    /**
     * Null only if the builder's HIGH default was overwritten with null.
     */
    private LoadPriority priority;// 优先级
    /**
     * Null only if the builder's ALL default was overwritten with null.
     */
    private DiskCache diskCache;// 设置disk缓存策略
    private float thumbnailMultiplier;// 设置缩略图
    private String url;// 加载路径
    /**
     * Several target fields can be set at once; this class does not choose among them.
     */
    private SimpleTarget<Bitmap> bitmapTarget;// targe 回调
    private ViewTarget<? extends View, GlideDrawable> viewTarget;
    private NotificationTarget notificationTarget;// 通知表现层
    private AppWidgetTarget appWidgetTarget;// widget表现层
    private ViewPropertyAnimation.Animator animator;//view的animator
    /**
     * Defaults to 90 from the builder; no range check is made here.
     */
    private int jpegQuality;//bitmap Quality
    /**
     * Corner style and radius are stored separately; this class neither checks nor combines them.
     */
    private RoundedCornersTransformation.CornerType cornerType;//圆角style
    private int cornerRadius;//圆角
    /**
     * Free text carried with the config; within this class only getTag and toBuilder read it.
     */
    private String tag;

    /**
     * Reached only from ConfigBuilder.build(). Object references such as targets, the pair and the
     * animator are shared with the builder, not copied. Reassigning a builder field afterwards
     * therefore does not reach this config, but changes made inside a shared object do.
     */
    private ImageloaderConfig(ConfigBuilder builder) {
        this.placeholder = builder.placeholder;
        this.error = builder.error;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.size = builder.size;
        this.pair = builder.pair;
        this.flags = builder.flags;
        this.crossFade = builder.crossFade;
        this.animate = builder.animate;
        this.dontAnimate = builder.dontAnimate;
        this.diskCache = builder.diskCache;
        this.thumbnailMultiplier = builder.thumbnailMultiplier;
        this.url = builder.url;
        this.bitmapTarget = builder.bitmapTarget;
        this.viewTarget = builder.viewTarget;
        this.notificationTarget = builder.notificationTarget;
        this.appWidgetTarget = builder.appWidgetTarget;
        this.fallbackResId = builder.fallbackResId;
        this.animator = builder.animator;
        this.priority = builder.priority;
        this.dontTransform = builder.dontTransform;
        centerInside = builder.centerInside;
        fadeEnabled = builder.fadeEnabled;
        fadeIn = builder.fadeIn;
        jpegQuality = builder.jpegQuality;
        cornerRadius = builder.cornerRadius;
        cornerType = builder.cornerType;
        tag = builder.tag;
    }

    public Integer getPlaceholder() {
        return placeholder;
    }

    public RoundedCornersTransformation.CornerType getCornerType() {
        return cornerType;
    }

    /**
     * Along with setPlaceholder and setError, changes a built config in place, so every holder of
     * this config sees the new value.
     */
    public void setCornerType(RoundedCornersTransformation.CornerType cornerType) {
        this.cornerType = cornerType;
    }

    public AppWidgetTarget getAppWidgetTarget() {
        return appWidgetTarget;
    }

    public Integer getError() {
        return error;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public Integer getFallbackResId() {
        return fallbackResId;
    }

    public int getSize() {
        return size;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isAnimate() {
        return animate;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public boolean isFadeEnabled() {
        return fadeEnabled;
    }

    public boolean isDontTransform() {
        return dontTransform;
    }

    public boolean isCenterInside() {
        return centerInside;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public IntPair getPair() {
        return pair;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    /**
     * Overwrites the value taken from the builder; every holder of this config sees the change.
     */
    public void setPlaceholder(Integer placeholder) {
        this.placeholder = placeholder;
    }

    public SimpleTarget<Bitmap> getBitmapTarget() {
        return bitmapTarget;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public ViewTarget<? extends View, GlideDrawable> getViewTarget() {
        return viewTarget;
    }

    public NotificationTarget getNotificationTarget() {
        return notificationTarget;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the wrapper enum; call getPriority on it to get Glide's Priority.
     */
    public LoadPriority getLoadPriority() {
        return priority;
    }

    public ViewPropertyAnimation.Animator getAnimator() {
        return animator;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Copies every field back into a fresh builder, so builder defaults such as HIGH priority are
     * overwritten by the config's values, nulls included. For example,
     * toBuilder(c).setUrl(other).build() gives a second config that differs from c only in url. A
     * null config throws NullPointerException at the first field read.
     */
    public static ConfigBuilder toBuilder(ImageloaderConfig config) {
        ConfigBuilder builder = new ConfigBuilder();
        builder.setPlaceholder(config.placeholder);
        builder.setError(config.error);
        builder.setSkipMemoryCache(config.skipMemoryCache);
        builder.setSize(config.size);
        builder.setPair(config.pair);
        builder.setFlags(config.flags);
        builder.setCrossFade(config.crossFade);
        builder.setAnimate(config.animate);
        builder.setDontAnimate(config.dontAnimate);
        builder.setDiskCache(config.diskCache);
        builder.thumbnailMultiplier = config.thumbnailMultiplier;
        builder.url = config.url;
        builder.bitmapTarget = config.bitmapTarget;
        builder.viewTarget = config.viewTarget;
        builder.notificationTarget = config.notificationTarget;
        builder.appWidgetTarget = config.appWidgetTarget;
        builder.fallbackResId = config.fallbackResId;
        builder.animator = config.animator;
        builder.priority = config.priority;
        builder.centerInside = config.centerInside;
        builder.fadeIn = config.fadeIn;
        builder.fadeEnabled = config.fadeEnabled;
        builder.dontTransform = config.dontTransform;
        builder.jpegQuality = config.jpegQuality;
        builder.cornerType = config.cornerType;
        builder.cornerRadius = config.cornerRadius;
        builder.tag = config.tag;
        return builder;
    }

    /**
     * Immutable pair of ints: both fields are final and set once in the constructor.
     */
    public static class IntPair {
        private final int first;
        private final int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public int getFirst() {
            return first;
        }

        public int getSecond() {
            return second;
        }
    }


    public String getTag() {
        return tag;
    }

    /**
     * Maps one to one onto Glide's DiskCacheStrategy; getStrategy returns the wrapped value for
     * the chosen constant.
     */
    public enum DiskCache {
        NONE(DiskCacheStrategy.NONE),
        SOURCE(DiskCacheStrategy.SOURCE),
        RESULT(DiskCacheStrategy.RESULT),
        ALL(DiskCacheStrategy.ALL);

        private DiskCacheStrategy strategy;

        DiskCache(DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }

        public DiskCacheStrategy getStrategy() {
            return strategy;
        }

    }

    /**
     * Maps one to one onto Glide's Priority, from LOW up to IMMEDIATE; getPriority returns the
     * wrapped value.
     */
    public enum LoadPriority {
        LOW(Priority.LOW),
        NORMAL(Priority.NORMAL),
        HIGH(Priority.HIGH),
        IMMEDIATE(Priority.IMMEDIATE);

        Priority priority;

        LoadPriority(Priority priority) {
            this.priority = priority;
        }

        public Priority getPriority() {
            return priority;
        }
    }

    /**
     * Mutable collector of options whose setters each return the builder for chaining. Each field
     * mirrors the config field of the same name.
     */
    public static class ConfigBuilder {
        private Integer placeholder;
        private Integer error;
        private boolean skipMemoryCache;
        private int size;// 尺寸
        private IntPair pair;// 尺寸
        private int flags = 0;
        private boolean animate;// 是否执行动画
        private boolean dontAnimate;
        private boolean fadeEnabled;// 淡入淡出
        private RoundedCornersTransformation.CornerType cornerType;//圆角style
        private String tag;
        private int cornerRadius;//圆角
        private boolean dontTransform;// 是否适应
        private boolean fadeIn;// 淡入淡出
        private boolean centerInside;// 适应不足的边
        /**
         * Unlike the other fields, these two start from non-zero defaults: HIGH priority and ALL
         * disk caching.
         */
        private LoadPriority priority = LoadPriority.HIGH;// 优先级
        private DiskCache diskCache = DiskCache.ALL;// 设置disk缓存策略
        private float thumbnailMultiplier;// 设置缩略图
        private String url;// 加载路径
        private SimpleTarget<Bitmap> bitmapTarget;// targe 回调
        private ViewTarget<? extends View, GlideDrawable> viewTarget;
        private NotificationTarget notificationTarget;// 通知表现层
        private AppWidgetTarget appWidgetTarget;// widget表现层
        private Integer fallbackResId;
        private boolean crossFade;
        private ViewPropertyAnimation.Animator animator;
        /**
         * Used whenever setJpegQuality is not called.
         */
        private int jpegQuality = 90;

        public ConfigBuilder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }
        public ConfigBuilder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }
        public ConfigBuilder setFadeEnabled(boolean fadeEnabled) {
            this.fadeEnabled = fadeEnabled;
            return this;
        }
        public ConfigBuilder setFadeIn(boolean fadeIn) {
            this.fadeIn = fadeIn;
            return this;
        }
        public ConfigBuilder setDontAnimate(boolean dontAnimate) {
            this.dontAnimate = dontAnimate;
            return this;
        }
        public ConfigBuilder setCenterInside(boolean centerInside) {
            this.centerInside = centerInside;
            return this;
        }
        public ConfigBuilder setPlaceholder(Integer placeholder) {
            this.placeholder = placeholder;
            return this;
        }
        /**
         * The builder's only getter; it returns the corner type as currently set.
         */
        public RoundedCornersTransformation.CornerType getCornerType() {
            return cornerType;
        }
        public ConfigBuilder setDontTransform(boolean dontTransform) {
            this.dontTransform = dontTransform;
            return this;
        }
        public ConfigBuilder setError(Integer error) {
            this.error = error;
            return this;
        }
        /**
         * Accepted as given with no clamping, replacing the default of 90.
         */
        public ConfigBuilder setJpegQuality(int jpegQuality) {
            this.jpegQuality = jpegQuality;
            return this;
        }
        public ConfigBuilder setSize(int size) {
            this.size = size;
            return this;
        }
        public ConfigBuilder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }
        public ConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
        public ConfigBuilder setCornerType(RoundedCornersTransformation.CornerType cornerType) {
            this.cornerType = cornerType;
            return this;
        }
        public ConfigBuilder setPair(IntPair pair) {
            this.pair = pair;
            return this;
        }
        public ConfigBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }
        public ConfigBuilder setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }
        public ConfigBuilder setDiskCache(DiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }
        /**
         * Passing null here replaces the HIGH default, and the built config then reports a null
         * priority.
         */
        public ConfigBuilder setPriority(LoadPriority priority) {
            this.priority = priority;
            return this;
        }
        public ConfigBuilder setThumbnailMultiplier(float multiplier) {
            this.thumbnailMultiplier = multiplier;
            return this;
        }
        public ConfigBuilder setBitmapTarget(SimpleTarget<Bitmap> bitmapTarget) {
            this.bitmapTarget = bitmapTarget;
            return this;
        }
        public ConfigBuilder setViewTarget(ViewTarget<? extends View, GlideDrawable> viewTarget) {
            this.viewTarget = viewTarget;
            return this;
        }
        public ConfigBuilder setNotificationTarget(NotificationTarget notificationTarget) {
            this.notificationTarget = notificationTarget;
            return this;
        }
        public ConfigBuilder setAppWidgetTarget(AppWidgetTarget appWidgetTarget) {
            this.appWidgetTarget = appWidgetTarget;
            return this;
        }
        public ConfigBuilder setFallbackResId(Integer fallbackResId) {
            this.fallbackResId = fallbackResId;
            return this;
        }
        public ConfigBuilder setAnimator(ViewPropertyAnimation.Animator animator) {
            this.animator = animator;
            return this;
        }
        public ConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }
        /**
         * Each call builds a new config from the builder's current values, so one builder can
         * produce several configs, for example with different urls.
         */
        public ImageloaderConfig build() {
            return new ImageloaderConfig(this);
        }
    }
}
