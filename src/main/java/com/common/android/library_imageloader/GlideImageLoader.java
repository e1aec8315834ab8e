/*
 * Implements the image loader strategy on Glide: each public load method builds an
 * ImageloaderConfig through a factory method, or reuses the shared static one, and passes it to
 * loadImage, which turns the config's flags into a Glide request. loadImage picks a GIF, bitmap or
 * drawable request from the config. It then adds scaling, transforms, cache, priority, signature,
 * animation, placeholder, error and size settings, and sends the request to a target. The
 * bitmap-callback methods skip configs and go through loadBitmapInternal with fixed settings. The
 * static defaultConfig is shared by all instances and changed by loadWithDefaultConfig, and a few
 * static helpers read screen size and Wi-Fi state.
 */
package com.common.android.library_imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.common.android.library_imageloader.transformations.BorderTransformation;
import com.common.android.library_imageloader.transformations.CircleTransformation;
import com.common.android.library_imageloader.transformations.FadeTransformation;
import com.common.android.library_imageloader.transformations.RadiusTransformation;
import com.common.android.library_imageloader.transformations.RoundedCornersTransformation;

/**
 * ImageLoaderStrategy 接口的 Glide 实现类
 *  接口ImageLoaderStrategy具体的实现类
 */
public class GlideImageLoader implements ImageLoaderStrategy {

    // 默认配置：标准图片加载配置
    protected static ImageloaderConfig defaultConfig = new ImageloaderConfig.ConfigBuilder()
            .setFlags(0)
            .setFallbackResId(R.anim.item_alpha_in)
            .setAnimate(true)
            .setPlaceholder(R.drawable.img_default_list)
            .setError(R.drawable.img_default_list)
            .setSkipMemoryCache(true)
            .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
            .setPriority(ImageloaderConfig.LoadPriority.HIGH)
            .build();

    // 二级配置：以 GIF 方式加载的配置
    protected static ImageloaderConfig secondaryConfig = new ImageloaderConfig.ConfigBuilder()
            .setFlags(0)
            .setFallbackResId(R.anim.item_alpha_in)
            .setCrossFade(true)
            .setPlaceholder(R.drawable.img_default_list)
            .setError(R.drawable.img_default_list)
            .setSkipMemoryCache(true)
            .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
            .setPriority(ImageloaderConfig.LoadPriority.HIGH)
            .build();

    // 生命周期管理
    // 暂停所有图片请求
    @Override
    public void pauseRequests(Context context) {
        // Only requests of the request manager for this context are paused; they restart on
        // resumeRequests with the same context.
        Glide.with(context).pauseRequests();
    }

    // 恢复所有图片请求
    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * 清理内存缓存（在主线程中执行）
     */
    @Override
    public void clearMemory(Context context) {
        // Clears Glide's whole process-wide memory cache, not only entries for requests made from
        // this context.
        Glide.get(context).clearMemory();
    }

    @Override
    public int getCacheSize(Context context) {
        // Always reports 0; no cache size is measured.
        return 0;
    }

    /**
     * 使用默认加载-imageloader
     * @param context 上下文
     * @param url  资源 ID 或 URL
     * @param imageView 目标 ImageView
     * @param defaultId 占位图和错误图的资源 ID
     */

    // 快捷加载方法（直接调用 loadImage ，使用 ImageloaderConfig 进行配置）
    @Override
    public void loadWithDefaultConfig(Context context, Object url, ImageView imageView, int defaultId) {
        // A zero id keeps whatever placeholder and error the shared defaultConfig already holds.
        // Since defaultConfig is static, a non-zero id stays in effect for later calls on every
        // instance, including later calls that pass zero.
        if (defaultId != 0) {
            defaultConfig.setError(defaultId);
            defaultConfig.setPlaceholder(defaultId);
        }
        // defaultConfig has animate set and flags 0, so loadImage builds a center-cropped bitmap
        // request.
        loadImage(context, imageView, url, defaultConfig, null);

    }

    // 加载圆形图片
    @Override
    public void loadCircle(Context context, Object url, ImageView imageView, int defaultImgId) {
        // A fresh config per call, so the ids set below don't carry over into other loads.
        ImageloaderConfig config = createNoAnimateConfig();
        // Set unconditionally here, unlike loadWithDefaultConfig, which ignores a zero id.
        config.setError(defaultImgId);
        config.setPlaceholder(defaultImgId);
        loadImage(context, imageView, url, config, null);
    }

    /**
     *  加载圆角图片
     * @param context 上下文
     * @param url  图片 URL
     * @param imageView 目标 ImageView
     * @param radius  圆角半径（像素）
     * @param mRoundedCornersType 圆角类型（上下左右，枚举）
     */
    @Override
    public void loadRounded(Context context, Object url, ImageView imageView, int radius, RoundedCornersTransformation.CornerType mRoundedCornersType) {
        // The radius is in pixels and reaches RadiusTransformation, applied after CenterCrop.
        loadImage(context, imageView, url, createRoundedConfig(radius, mRoundedCornersType), null);
    }

    // 按缩放类型加载图片
    @Override
    public void loadWithSize(Context context, Object url, ImageView imageView, int sizeType) {
        // sizeType becomes the config flags: 0 gives centerCrop, and any other value gives
        // fitCenter, e.g. 1 fits the whole image inside the view.
        loadImage(context, imageView, url, createSizedConfig(sizeType), null);
    }

    // 加载带动画的图片
    @Override
    public void loadWithAnim(Context context, Object url, ImageView imageView, int defaultimg) {
        // With no animator set, loadImage hands the passed id to animate() as an animation
        // resource.
        loadImage(context, imageView, url, createAnimConfig(defaultimg), null);
    }

    /**
     *
     * @param context 上下文
     * @param url  图片 URL
     * @param imageView 目标 ImageView
     * @param x   宽度
     * @param y   高度
     */
    // 加载带裁剪尺寸的图片
    @Override
    public void loadWithOverride(Context context, Object url, ImageView imageView, int x, int y) {
        // x and y become an IntPair that loadImage passes to override(width, height), so e.g. 200
        // and 100 decode a 200x100 pixel result instead of matching the view's size.
        loadImage(context, imageView, url, createOverrideConfig(x, y), null);
    }

    // 加载带监听回调的图片
    @Override
    public void loadWithListener(Context context, Object url, ImageView imageView, BitmapLoadCallback callback) {
        // No LoadCallback listener is attached; the callback gets the bitmap from the SimpleTarget
        // in loadBitmapInternal, with no border transform.
        loadBitmapWithListener(context, url, imageView, callback);
    }

    // 加载 Bitmap（加载后转换为 Bitmap）
    @Override
    public void loadBitmap(Context context, Object url, ImageView imageView, BitmapLoadCallback callback) {
        // Passes true, so the bitmap gets BorderTransformation(context, 8, 8) before it reaches
        // the view and the callback.
        loadBitmapInternal(context, url, true, imageView, callback);
    }

    /**
     * 加载带监听回调的 Bitmap
     *
     * @param context  上下文
     * @param url      图片 URL
     * @param callback 回调接口 BitmapLoadCallback
     */
    public static void loadBitmapWithListener(Context context, Object url, ImageView imageView, BitmapLoadCallback callback) {
        loadBitmapInternal(context, url, false, imageView, callback);
    }

    /**
     * Used by loadCircle: animate routes loadImage to the bitmap branch, and centerInside there
     * applies CircleTransformation.
     */
    protected ImageloaderConfig createNoAnimateConfig() {
        return new ImageloaderConfig.ConfigBuilder()
                .setFlags(0)
                .setFallbackResId(R.anim.item_alpha_in)
                .setAnimate(true)
                .setPlaceholder(R.drawable.img_default_list)
                .setError(R.drawable.img_default_list)
                .setSkipMemoryCache(true)
                .setCenterInside(true)
                .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
                .setPriority(ImageloaderConfig.LoadPriority.HIGH)
                .build();
    }

    /**
     * With animate set, loadImage takes the bitmap branch, where dontTransform applies
     * BorderTransformation(context, 8, 1); the centerInside and fade checks come first, so the
     * border applies only when neither of those is on.
     */
    protected ImageloaderConfig createDontTransformConfig() {
        return new ImageloaderConfig.ConfigBuilder()
                .setFlags(0)
                .setFallbackResId(R.anim.item_alpha_in)
                .setAnimate(true)
                .setPlaceholder(R.drawable.img_default_list)
                .setError(R.drawable.img_default_list)
                .setSkipMemoryCache(true)
                .setDontTransform(true)
                .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
                .setPriority(ImageloaderConfig.LoadPriority.HIGH)
                .build();
    }

    // 直接创建圆角配置（使用构建器模式, 根据圆角大小与圆角类型, 设置圆角半径、类型
    protected ImageloaderConfig createRoundedConfig(int radius, RoundedCornersTransformation.CornerType mRoundedCornersType) {
        // Without animate or cross-fade, loadImage reaches the drawable branch, where fadeIn
        // triggers the CenterCrop plus radius transform chain.
        return new ImageloaderConfig.ConfigBuilder()
                .setFlags(0)
                .setFallbackResId(R.anim.item_alpha_in)

                .setPlaceholder(R.drawable.img_default_list)
                .setError(R.drawable.img_default_list)
                .setSkipMemoryCache(true)

                .setFadeIn(true)
                .setCornerRadius(radius)
                .setCornerType(mRoundedCornersType)

                .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
                .setPriority(ImageloaderConfig.LoadPriority.HIGH)
                .build();
    }

    /**
     * A null config falls back to defaultConfig. Any exception while building or starting the
     * request is caught, and the config's error drawable is then set directly on imageView.
     */
    private static void loadImage(Context context, ImageView imageView, Object url, ImageloaderConfig config, LoadCallback callback) {
        if (config == null) {
            config = defaultConfig;
        }

        // Stays null when the config has none of cross-fade, animate or skip-memory-cache; the
        // first call on it below then throws NullPointerException, which the catch turns into
        // showing the error drawable.
        GenericRequestBuilder genericRequestBuilder = null;

        try {
            // 根据配置选择加载类型（GIF / Bitmap / Drawable）
            if (config.isCrossFade()) {
                // Cross-fade is checked first, so it wins over animate: such a config always loads
                // as a GIF.
                GifTypeRequest<Object> gifRequestBuilder = Glide.with(context).load(url).asGif();
                genericRequestBuilder = gifRequestBuilder;
                // Flags 0 means centerCrop and any other value means fitCenter; the same rule
                // repeats in every branch.
                if (config.getFlags() == 0) {
                    gifRequestBuilder.centerCrop();
                } else
                    gifRequestBuilder.fitCenter();

            } else if (config.isAnimate()) {
                // Animate selects a static bitmap request, the only branch where the circle, fade
                // and border transforms apply, and only the first matching one of them.
                BitmapTypeRequest<Object> objectBitmapTypeRequest = Glide.with(context).load(url).asBitmap();
                genericRequestBuilder = objectBitmapTypeRequest;
                if (config.getFlags() == 0) {
                    objectBitmapTypeRequest.centerCrop();
                } else
                    objectBitmapTypeRequest.fitCenter();

                // 根据配置添加对应的变换
                if (config.isCenterInside()) {
                    // 圆形图片加载：通过.transform()方法添加特征
                    objectBitmapTypeRequest.transform(new CircleTransformation(context));
                } else if (config.isFadeEnabled()) {
                    objectBitmapTypeRequest.transform(new FadeTransformation(context));
                } else if (config.isDontTransform()) {
                    objectBitmapTypeRequest.transform(new BorderTransformation(context, 8, 1));
                }

            } else if (config.isSkipMemoryCache()) {
                // Reached only when neither cross-fade nor animate is set; this drawable request
                // cross-fades from the placeholder.
                DrawableRequestBuilder<Object> drawableRequestBuilder = Glide.with(context).load(url).crossFade();
                genericRequestBuilder = drawableRequestBuilder;
                if (config.getFlags() == 0) {
                    drawableRequestBuilder.centerCrop();
                } else
                    drawableRequestBuilder.fitCenter();

                if (config.isFadeIn()) {
                    // Both transforms are given in one call, so they run as a chain with the crop
                    // first and the corner rounding on the cropped image.
                    drawableRequestBuilder.transform(new CenterCrop(context), new RadiusTransformation(context, config.getCornerRadius()));
                }
            }

            //设置缓存策略
            genericRequestBuilder
                    .diskCacheStrategy(config.getDiskCache().getStrategy())
                    .skipMemoryCache(config.isDontAnimate())
                    .priority(config.getLoadPriority().getPriority());

            // Clears animation for now; an animator or fallback animation set just below replaces
            // it, so no animation applies only when the config has neither. The chain above takes
            // the memory-cache skip from isDontAnimate, while isSkipMemoryCache only picks the
            // request branch.
            genericRequestBuilder.dontAnimate();

            // The signature becomes part of Glide's cache key: a tag lets one URL hold separate
            // cache entries. Without a tag the URL string is used, so a null url throws here and
            // ends in the catch.
            if (config.getTag() != null) {
                genericRequestBuilder.signature(new StringSignature(config.getTag()));
            } else {
                genericRequestBuilder.signature(new StringSignature(url.toString()));
            }

            // A custom animator takes precedence over the fallback animation resource id.
            if (config.getAnimator() != null) {
                genericRequestBuilder.animate(config.getAnimator());
            } else if (config.getFallbackResId() != null) {
                genericRequestBuilder.animate(config.getFallbackResId());
            }

            // A multiplier such as 0.25 first shows a quarter-size version of the same image while
            // the full one loads; zero or less adds no thumbnail.
            if (config.getThumbnailMultiplier() > 0.0F) {
                genericRequestBuilder.thumbnail(config.getThumbnailMultiplier());
            }

            if (config.getError() != null) {
                genericRequestBuilder.error(config.getError());
            }

            if (config.getPlaceholder() != null) {
                genericRequestBuilder.placeholder(config.getPlaceholder());
            }

            if (config.getPair() != null) {
                genericRequestBuilder.override(config.getPair().getFirst(), config.getPair().getSecond());
            }

            // 设置加载监听器
            if (callback != null) {
                setLoadListener(genericRequestBuilder, callback);
            }

            // A config URL loads a second image as a bitmap thumbnail and sends the result
            // straight to imageView, so any custom targets in the config are ignored in that case.
            if (config.getUrl() != null) {
                genericRequestBuilder.thumbnail(Glide.with(context).load(config.getUrl()).asBitmap()).into(imageView);
            } else
                applyTarget(genericRequestBuilder, config, imageView);

        } catch (Exception e) {
            // A null imageView makes this line throw out of loadImage.
            imageView.setImageResource(config.getError());
        }
    }

    /**
     * 加载 Bitmap 内部方法
     *
     * @param context    上下文
     * @param url        图片 URL
     * @param isRounded  是否需要圆角
     * @param callback   回调接口 BitmapLoadCallback
     */
    public static void loadBitmapInternal(Context context, Object url, boolean isRounded, ImageView imageView, BitmapLoadCallback callback) {
        // A null url reports onError at once and starts no request; the target below overrides
        // only onResourceReady, so load failures don't reach onError from this method.
        if (url == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        BitmapTypeRequest<Object> objectBitmapTypeRequest = Glide.with(context).load(url).asBitmap();
        // Fixed settings (source disk cache, error and loading drawables, no animation); no
        // ImageloaderConfig is consulted.
        objectBitmapTypeRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        objectBitmapTypeRequest.error(R.drawable.bg_error);
        objectBitmapTypeRequest.placeholder(R.drawable.bg_loading);
        objectBitmapTypeRequest.dontAnimate();

        if (isRounded) {
            objectBitmapTypeRequest.transform(new BorderTransformation(context, 8, 8));
        }

        // A SimpleTarget receives the decoded bitmap instead of Glide loading into the view, so it
        // can both be set on imageView when one is given and be passed to the callback; a null
        // imageView just fetches the bitmap.
        objectBitmapTypeRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (imageView != null)
                    imageView.setImageBitmap(resource);
                if (callback != null) {
                    callback.onBitmapReady(resource);
                }
            }
        });
    }

    // 直接创建大小配置 : 根据图片大小类型，设置 ScaleType（CENTER_CROP/FIT_CENTER）
    protected ImageloaderConfig createSizedConfig(int sizeType) {
        // sizeType goes into flags unchanged; loadImage only tells zero apart from non-zero.
        return new ImageloaderConfig.ConfigBuilder()
                .setFlags(sizeType)
                .setAnimate(true)
                .setFallbackResId(R.anim.item_alpha_in)
                .setPlaceholder(R.drawable.img_default_list)
                .setError(R.drawable.img_default_list)
                .setSkipMemoryCache(true)
                .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
                .setPriority(ImageloaderConfig.LoadPriority.HIGH)
                .build();
    }

    /**
     * 直接创建裁剪配置, 设置裁剪尺寸 .(Pair 包含宽和高)
     * @param x  宽度
     * @param y  高度
     * @return
     */
    protected ImageloaderConfig createOverrideConfig(int x, int y) {
        return new ImageloaderConfig.ConfigBuilder()
                .setFlags(0)
                .setFallbackResId(R.anim.item_alpha_in)
                .setPlaceholder(R.drawable.img_default_list)
                .setError(R.drawable.img_default_list)
                .setSkipMemoryCache(true)
                .setAnimate(true)
                .setPair(new ImageloaderConfig.IntPair(x,y))
                .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
                .setPriority(ImageloaderConfig.LoadPriority.HIGH)
                .build();
    }

    /**
     * 直接创建带动画的配置,设置动画资源
     * @param defaultId
     * @return
     */
    protected ImageloaderConfig createAnimConfig(int defaultId) {
        // setFallbackResId is called twice, and the later call with defaultId wins.
        return new ImageloaderConfig.ConfigBuilder()
                .setFlags(0)
                .setFallbackResId(R.anim.item_alpha_in)
                .setPlaceholder(R.drawable.img_default_list)
                .setError(R.drawable.img_default_list)
                .setSkipMemoryCache(true)

                .setAnimate(true)
                .setFallbackResId(defaultId)

                .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
                .setPriority(ImageloaderConfig.LoadPriority.HIGH)
                .build();
    }


    /**
     * 直接创建带动画函数的配置, 设置自定义 Animator
     * @param animator
     * @return
     */
    protected ImageloaderConfig createAnimatorConfig(ViewPropertyAnimation.Animator animator) {
        // In loadImage the animator is used ahead of the fallback animation id.
        return new ImageloaderConfig.ConfigBuilder()
                .setFlags(0)
                .setFallbackResId(R.anim.item_alpha_in)
                .setPlaceholder(R.drawable.img_default_list)
                .setError(R.drawable.img_default_list)
                .setSkipMemoryCache(true)

                .setAnimate(true)
                .setAnimator(animator)

                .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
                .setPriority(ImageloaderConfig.LoadPriority.HIGH)
                .build();
    }

    /**
     * Animate is checked before skip-memory-cache in loadImage, so this config takes the bitmap
     * branch rather than the drawable branch that reads fadeIn and the corner radius.
     */
    protected ImageloaderConfig createPlaceholderConfig(int radius) {
        return new ImageloaderConfig.ConfigBuilder()
                .setFlags(0)
                .setFallbackResId(R.anim.item_alpha_in)
                .setAnimate(true)
                .setPlaceholder(R.drawable.img_default_list)
                .setError(R.drawable.img_default_list)
                .setSkipMemoryCache(true)

                .setFadeIn(true)
                .setCornerRadius(radius)

                .setDiskCache(ImageloaderConfig.DiskCache.SOURCE)
                .setPriority(ImageloaderConfig.LoadPriority.HIGH)
                .build();
    }


    /**
     * 设置加载监听器：在加载成功时调用 callback.onSuccess()；在加载失败时调用 callback.onError()
     * （消息为 "divide by zero" 的异常不回调）
     * @param callback
     */
    private static void setLoadListener(GenericRequestBuilder glideRequest, final LoadCallback callback) {
        glideRequest.listener(new RequestListener<Object, Object>() {

            @Override
            public boolean onException(Exception e, Object model, Target<Object> target, boolean isFirstResource) {
                // A null exception still counts as an error; only an exception whose message is
                // exactly "divide by zero" is not reported.
                if (e == null || !"divide by zero".equals(e.getMessage())) {
                    callback.onError();
                }

                // Returning false lets Glide go on to show the error drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource) {

                callback.onSuccess();
                // Returning false lets Glide set the resource on the target as usual.
                return false;
            }
        });
    }

    // 按配置中设置的目标选择加载容器，都没有时加载到 ImageView
    private static void applyTarget(GenericRequestBuilder glideRequestBuilder, ImageloaderConfig config, ImageView imageView) {
        // Targets are tried in a fixed order (bitmap, view, notification, app widget), and the
        // first one set wins; imageView is used only when none is set.
        if (config.getBitmapTarget() != null) {
            glideRequestBuilder.into(config.getBitmapTarget());
            return;
        }

        if (config.getViewTarget() != null) {
            glideRequestBuilder.into(config.getViewTarget());
            return;
        }

        if (config.getNotificationTarget() != null) {
            glideRequestBuilder.into(config.getNotificationTarget());
            return;
        }

        if (config.getAppWidgetTarget() != null) {
            glideRequestBuilder.into(config.getAppWidgetTarget());
            return;
        }

        glideRequestBuilder.into(imageView);
    }

    /**
     * Pixel height from the default display's metrics; a null context throws here, with no
     * fallback like getScreenWidth has.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        }
        // Fallback width returned for a null context.
        return 1280;
    }

    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks only at the Wi-Fi network type; the result is false when the device reports no
            // such network or context is null.
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }
}
