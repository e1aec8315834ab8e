/*
 * Hands out loader strategies from a lazily created singleton whose methods each return a new
 * GlideImageLoader.
 */
package com.common.android.library_imageloader;

/**
 * 图片加载器工厂类
 */
public class ImageLoaderFactory {

    private static ImageLoaderFactory instance;
    public static final int GLIDE_TYPE = 1;    // Glide图片加载器类型标识

    private ImageLoaderFactory() {
    }

    public static ImageLoaderFactory getInstance() {
        if (instance == null) {
            instance = new ImageLoaderFactory();
        }
        return instance;
    }

    // 根据类型创建图片加载器
    public ImageLoaderStrategy createLoader(int type) {
        // Every type value, unknown ones included, yields a Glide loader; GLIDE_TYPE is the only
        // named case.
        switch (type) {
            case GLIDE_TYPE:
                return new GlideImageLoader();
            default:
                return new GlideImageLoader();
        }
    }

    // 创建默认图片加载器
    public ImageLoaderStrategy createDefaultLoader() {
        return new GlideImageLoader();
    }
}
