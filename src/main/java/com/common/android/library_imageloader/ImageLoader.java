/*
 * Static helpers that each start one Glide request for a URL, differing only in the single option
 * they add. The options include skipping the memory cache, cropping, a disk cache strategy,
 * forcing a GIF or a still bitmap, a thumbnail, a fixed size, placeholders, an animation or a
 * listener. Each call binds the request to the given context through Glide.with and delivers the
 * result into an ImageView, or in loadIntoTarget into a SimpleTarget. The nested Scheme enum
 * classifies URI strings by their scheme prefix and can strip or add that prefix. initialize has
 * an empty body.
 */
package com.common.android.library_imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Locale;

public class ImageLoader {

    public static void initialize(Context context) {
    }

    public static void load(Context context, String url, ImageView iv) {
        // Glide.with ties the request to the context's lifecycle, so with an Activity the load
        // stops when that activity is destroyed.
        Glide.with(context).load(url).into(iv);
    }

    public static void loadSkipMemoryCache(Context context, String url, ImageView iv) {
        Glide.with(context) // 必传
                .load(url) // 图片地址
                .skipMemoryCache(true) // 跳过内存缓存
                .into(iv); // 显示图片的ImageView
    }

    public static void loadCenterCrop(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .centerCrop() // 缩放图片充满ImageView
                .into(iv);
    }

    public static void loadDiskCacheAll(Context context, String url, ImageView iv) {
        // DiskCacheStrategy.NONE 什么都不缓存
        // DiskCacheStrategy.SOURCE 仅仅缓存原来的全分辨率的图像
        // DiskCacheStrategy.RESULT 仅仅缓存最终的图像（默认）
        // DiskCacheStrategy.ALL 缓存所有版本的图像

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存所有版本的图像
                .into(iv);
    }

    public static void loadGif(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .asGif() // 强制指定加载动图 不指定的话当加载的不是动图就会显示异常
                .into(iv);
    }

    /**
     * The priority here is fixed at NORMAL, while ImageloaderConfig's builder defaults to HIGH.
     */
    public static void loadWithPriority(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .priority(Priority.NORMAL) // 优先级
                .into(iv);
    }

    public static void loadAsBitmap(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .asBitmap() // 强制指定加载静态图片 不指定的话当加载的是动图会显示第一帧或者直接显示不出来
                .into(iv);
    }

    public static void loadThumbnail(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                // 原图Size的10%大小的缩略图
                .thumbnail(0.1f)
                .into(iv);

    }

    /**
     * Glide's override takes sizes in pixels, so callers working in dp must convert first.
     */
    public static void loadWithOverride(Context context, String url, int width, int height, ImageView iv) {
        Glide.with(context)
                .load(url)
                .override(width, height) // Size of ImageView
                .into(iv);
    }
    public static void clearMemory(Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView iv, int placeholder, int error) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder) // 加载中显示的占位图
                .error(error) // 加载失败显示的占位图
                .into(iv);
    }

    public static void loadWithOverridePlaceholder(Context context, String url, int width, int height, ImageView iv, int placeholder, int error) {
        Glide.with(context)
                .load(url)
                .override(width, height) // 指定图片大小--优化的关键
                .placeholder(placeholder) // 加载中显示的占位图
                .error(error) // 加载失败显示的占位图
                .into(iv);
    }

    public static void loadWithAnimation(Context context, String url, int animationId, ImageView iv) {
        Glide.with(context)
                .load(url)
                .animate(animationId) // 设置加载过程的动画
                .into(iv);
    }

    /**
     * The listener's type parameters fix the model as String and the resource as GlideDrawable,
     * matching load(url) without asBitmap or asGif.
     */
    public static void loadWithListener(Context context, String url, ImageView iv, RequestListener<String, GlideDrawable> listener) {
        Glide.with(context)
                .load(url)
                .listener(listener) // 监听加载过程
                .into(iv);
    }

    /**
     * The drawable goes to a SimpleTarget, which receives it in a callback instead of showing it
     * in a view.
     */
    public static void loadIntoTarget(Context context, String url, SimpleTarget<GlideDrawable> target) {
        Glide.with(context)
                .load(url)
                .centerCrop() // 缩放图片充满目标
                .into(target);
    }

    /**
     * Recognised URI schemes; each constant keeps its bare name and a prefix of that name followed
     * by "://".
     */
    public enum Scheme {
        HTTP("http"),
        HTTPS("https"),
        FILE("file"),
        CONTENT("content"),
        ASSETS("assets"),
        DRAWABLE("drawable"),
        UNKNOWN("");

        private String scheme;
        private String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /**
         * Tries the constants in declaration order and returns the first whose prefix matches. A
         * null uri, or one no earlier constant matches, returns UNKNOWN.
         */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }

        public String wrap(String path) {
            return uriPrefix + path;
        }
    }
}
