/*
 * Base for one ad vendor SDK. init skips repeat calls, fills in a missing app name, and calls the
 * subclass's initActual. On its first call it then runs registerAdType, which fills
 * adapterFetchers so that createAdapter can build an adapter for a type key. Readiness is tracked
 * by initSuccess, which initAdPlatformSuccess can also set later. A separate async flag notifies
 * its registered listeners once through asynInitSuccess.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 适配器 平台基类
 */
public abstract class AdPlatform {
    protected boolean initSuccess;
    protected boolean registerSuccess;
    /**
     * Maps an ad type key such as "splash" to a factory. It stays empty until registerAdType runs
     * inside init.
     */
    protected HashMap<String, AdapterFetcher<?, ?>> adapterFetchers = new HashMap<>();
    private boolean isInitializing = false;

    /**
     * 是否异步初始化
     */
    protected boolean asynMode = false;
    /**
     * 异步初始化是否成功
     */
    protected boolean asynSuccess = false;

    public interface AdapterFetcher<T extends AdResponse.AdInteractionListener, R> {
        AdAdapter<T, R> get();
    }

    public interface SuccessListener {
        void onSuccess();
    }

    private List<SuccessListener> initSuccessList = null;

    /**
     * 注册监听器
     */
    public void registerSuccessListener(SuccessListener successListener) {
        if (initSuccessList == null) {
            initSuccessList = new ArrayList<>();
        }
        initSuccessList.add(successListener);
    }

    public void unRegisterSuccessListener(SuccessListener successListener) {
        if (initSuccessList == null) return;
        initSuccessList.remove(successListener);
    }

    /**
     * 回调初始化成功
     */
    public void asynInitSuccess() {
        // One-shot: later calls return at once, and listeners registered after this point are
        // never called by it.
        if (asynSuccess) {
            return;
        }
        asynSuccess = true;
        if (initSuccessList == null) {
            return;
        }
        for (SuccessListener listener : initSuccessList) {
            listener.onSuccess();
        }
    }

    public AdAdapter createAdapter(String adType) {
        AdapterFetcher fetcher = adapterFetchers.get(adType);
        // Returns null for a type the platform did not register, or before init has registered any
        // types.
        return fetcher == null ? null : fetcher.get();
    }

    /**
     * 广告SDK初始化
     */
    public void init(Context context, AdPolicyConfig.VendorConfig adPolicyConfig, AdInitConfig initConfig) {
        // Returns early both when already initialized and while an init is still underway.
        if (initSuccess || isInitializing) {
            return;
        }
        isInitializing = true;
        long startTime = System.currentTimeMillis();
        try {
            // Changes the passed vendor config, so the vendor SDK and later readers see the app
            // name read from the device, or a fixed fallback when none can be read.
            if (TextUtils.isEmpty(adPolicyConfig.getAppName())) {
                String name = DeviceUtils.getAppName(context);
                adPolicyConfig.setAppName(TextUtils.isEmpty(name) ? "APP测试媒体" : name);
            }

            initActual(context, adPolicyConfig, initConfig);
            initSuccess = true;
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdPlatform#init: AdPlatform {} init end, spend {}ms ", platformName(), System.currentTimeMillis() - startTime);
            }
        } catch (Throwable throwable) {
            QBAdLog.e(throwable, "AdPlatform#init: AdPlatform {} init failed, spend {}ms", platformName(), System.currentTimeMillis() - startTime);
        } finally {
            isInitializing = false;
        }

        // Runs even when initActual threw, so adapter types are registered once, on the first init
        // call, whatever its outcome.
        if (!registerSuccess) {
            registerSuccess = true;
            registerAdType();
        }
    }

    /**
     * 初始化成功
     */
    public boolean initSuccess() {
        if (!initSuccess) {
            // Lets a vendor report readiness reached outside init. A true result is kept; a false
            // one is asked again on the next call.
            initSuccess = initAdPlatformSuccess();
        }
        return initSuccess;
    }

    /**
     * 异步初始化是否成功
     */
    public boolean isAsynSuccess() {
        return asynSuccess;
    }

    public abstract String getAdVersion();

    public abstract boolean hasAdActivity(String className);

    public abstract void initActual(Context context, AdPolicyConfig.VendorConfig adPolicyConfig, AdInitConfig initConfig);

    public abstract boolean initAdPlatformSuccess();

    public abstract String platformName();

    public abstract void registerAdType();

    /**
     * A later registration with the same type key replaces the earlier factory.
     */
    public <T extends AdResponse.AdInteractionListener, R> void registerAdapterFetcher(String type, AdapterFetcher<T, R> fetcher) {
        adapterFetchers.put(type, fetcher);
    }

}
