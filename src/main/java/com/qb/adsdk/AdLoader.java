/*
 * Static entry points that start an ad load for each format. Each load method builds an anonymous
 * AdStartController whose createLoader returns an AdLoadCallbackAdapter, with a transformer that
 * wraps each raw response together with its AdInfo and the request listener. Its getAdType
 * supplies the format key. The caller's listener is wrapped by LoadListenerAdapter with the unit
 * id, the slot params are attached, and startLoad runs last. The two cache methods use
 * CachedAdLoader instead and return a response directly, and every caller shares one static
 * SDKManager.
 */
package com.qb.adsdk;

import android.content.Context;

import com.qb.adsdk.api.SDKManager;
import com.qb.adsdk.callback.AdBannerResponse;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    /**
     * Created once when the class initializes; getSdkManager returns this same proxy instance to
     * every caller.
     */
    private static SDKManager sdkManager = new SDKManagerProxy();

    public static void setExtraInfo(String extra) {
        // The text is not kept here; it is only forwarded to the event tracker's reportError.
        AdEventTracker.getInstance().reportError(extra);
    }

    /**
     * Draw-feed loads deliver a list, and each element is wrapped on its own.
     */
    public static void loadDrawFeed(Context ctx, String unitId, AdSlotParams params, AdLoadListener<List<AdDrawVideoResponse>> callback) {
        AdStartController controller = new AdStartController<List<AdDrawVideoResponse>>() {

            @Override
            public AdLoadResultCallback<List<AdDrawVideoResponse>> createLoader(final AdLoadListener<List<AdDrawVideoResponse>> callback, final AdRequestListener requestListener) {
                return AdLoadCallbackAdapter.create(callback, requestListener, new AdResponseTransformer<List<AdDrawVideoResponse>>() {
                    @Override
                    public List<AdDrawVideoResponse> merge(AdInfo adInfo, List<AdDrawVideoResponse> responseList) {
                        // responseList must be non-null because size() is read first; an empty
                        // input gives an empty result list of the same length.
                        List<AdDrawVideoResponse> callbackList = new ArrayList<>(responseList.size());
                        for (AdDrawVideoResponse response : responseList) {
                            // Every wrapper in the batch shares the same adInfo and
                            // requestListener, so events from any element are reported against
                            // this one request.
                            DrawVideoResponseWrapper wrapper = new DrawVideoResponseWrapper(response, adInfo, requestListener);
                            callbackList.add(wrapper);
                        }
                        return callbackList;
                    }
                });
            }

            @Override
            public String getAdType() {
                // Same key under which CsjPlatformAdapter registers DrawFeedAdapter.
                return "draw_feed";
            }
        };
        // Listener and params are set before startLoad so the controller has both when the load
        // begins; the same three-step order repeats in every load method below.
        controller.setLoadListener(LoadListenerAdapter.wrap(unitId, callback));
        controller.setRequestParams(params);
        controller.startLoad(ctx, unitId);
    }

    public static void loadFullVideo(Context ctx, String unitId, AdSlotParams params, AdLoadListener<AdFullVideoResponse> callback) {
        AdStartController controller = new AdStartController<AdFullVideoResponse>() {

            @Override
            public AdLoadResultCallback<AdFullVideoResponse> createLoader(final AdLoadListener<AdFullVideoResponse> callback, final AdRequestListener requestListener) {
                return AdLoadCallbackAdapter.create(callback, requestListener, new AdResponseTransformer<AdFullVideoResponse>() {
                    @Override
                    public AdFullVideoResponse merge(AdInfo adInfo, AdFullVideoResponse response) {
                        // The single response is wrapped so its later show and click events go
                        // through requestListener along with the AdInfo of the source that filled
                        // it.
                        return new FullVideoResponseWrapper(response, adInfo, requestListener);
                    }
                });
            }

            @Override
            public String getAdType() {
                // Same key that CsjPlatformAdapter uses for TTFullVideoAdapter.
                return "full_video";
            }
        };
        controller.setLoadListener(LoadListenerAdapter.wrap(unitId, callback));
        controller.setRequestParams(params);
        controller.startLoad(ctx, unitId);
    }

    public static void loadInterstitial(Context ctx, String unitId, AdSlotParams params, AdLoadListener<AdInterstitialResponse> callback) {
        AdStartController controller = new AdStartController<AdInterstitialResponse>() {

            @Override
            public AdLoadResultCallback<AdInterstitialResponse> createLoader(final AdLoadListener<AdInterstitialResponse> callback, final AdRequestListener requestListener) {
                return AdLoadCallbackAdapter.create(callback, requestListener, new AdResponseTransformer<AdInterstitialResponse>() {
                    @Override
                    public AdInterstitialResponse merge(AdInfo adInfo, AdInterstitialResponse response) {
                        return new InterstitialAdWrapper(response, adInfo, requestListener);
                    }
                });
            }

            @Override
            public String getAdType() {
                // Same key under which CsjPlatformAdapter registers TtInterstitialAdapter.
                return "interstitial";
            }
        };
        controller.setLoadListener(LoadListenerAdapter.wrap(unitId, callback));
        controller.setRequestParams(params);
        controller.startLoad(ctx, unitId);
    }

    public static void loadNativeExpress(Context ctx, String unitId, AdSlotParams params, AdLoadListener<List<AdNativeExpressResponse>> callback) {
        AdStartController controller = new AdStartController<List<AdNativeExpressResponse>>() {

            @Override
            public AdLoadResultCallback<List<AdNativeExpressResponse>> createLoader(final AdLoadListener<List<AdNativeExpressResponse>> callback, final AdRequestListener requestListener) {
                return AdLoadCallbackAdapter.create(callback, requestListener, new AdResponseTransformer<List<AdNativeExpressResponse>>() {
                    @Override
                    public List<AdNativeExpressResponse> merge(AdInfo adInfo, List<AdNativeExpressResponse> responseList) {
                        // As with draw feed, the list is rebuilt one wrapper per element, so the
                        // caller never receives the raw platform objects.
                        List<AdNativeExpressResponse> callbackList = new ArrayList<>(responseList.size());
                        for (AdNativeExpressResponse response : responseList) {
                            NativeExpressAdWrapper wrapper = new NativeExpressAdWrapper(response, adInfo, requestListener);
                            callbackList.add(wrapper);
                        }
                        return callbackList;
                    }
                });
            }

            @Override
            public String getAdType() {
                // Same key under which CsjPlatformAdapter registers TtNativeExpressListAdapter.
                return "native";
            }
        };
        controller.setLoadListener(LoadListenerAdapter.wrap(unitId, callback));
        controller.setRequestParams(params);
        controller.startLoad(ctx, unitId);
    }

    public static void loadRewardVideo(Context ctx, String unitId, AdSlotParams params, AdLoadListener<AdRewarResponse> callback) {
        AdStartController controller = new AdStartController<AdRewarResponse>() {

            @Override
            public AdLoadResultCallback<AdRewarResponse> createLoader(final AdLoadListener<AdRewarResponse> callback, final AdRequestListener requestListener) {
                return AdLoadCallbackAdapter.create(callback, requestListener, new AdResponseTransformer<AdRewarResponse>() {
                    @Override
                    public AdRewarResponse merge(AdInfo adInfo, AdRewarResponse response) {
                        return new RewardVideoWrapper(response, adInfo, requestListener);
                    }
                });
            }

            @Override
            public String getAdType() {
                // Same key under which CsjPlatformAdapter registers TTRewardVideoAdapter.
                return "reward_video";
            }
        };
        controller.setLoadListener(LoadListenerAdapter.wrap(unitId, callback));
        controller.setRequestParams(params);
        controller.startLoad(ctx, unitId);
    }

    public static void loadSplash(Context ctx, String unitId, AdSlotParams params, AdLoadListener<AdSplashResponse> callback) {
        AdStartController controller = new AdStartController<AdSplashResponse>() {

            @Override
            public AdLoadResultCallback<AdSplashResponse> createLoader(final AdLoadListener<AdSplashResponse> callback, final AdRequestListener requestListener) {
                return AdLoadCallbackAdapter.create(callback, requestListener, new AdResponseTransformer<AdSplashResponse>() {
                    @Override
                    public AdSplashResponse merge(AdInfo adInfo, AdSplashResponse response) {
                        return new SplashAdWrapper(response, adInfo, requestListener);
                    }
                });
            }

            @Override
            public String getAdType() {
                // Same key under which CsjPlatformAdapter registers TtSplashAdapter.
                return "splash";
            }
        };
        controller.setLoadListener(LoadListenerAdapter.wrap(unitId, callback));
        controller.setRequestParams(params);
        controller.startLoad(ctx, unitId);
    }

    public static SDKManager getSdkManager() {
        return sdkManager;
    }

    public static void loadBanner(Context ctx, String unitId, AdSlotParams params, AdLoadListener<AdBannerResponse> callback) {
        AdStartController controller = new AdStartController<AdBannerResponse>() {

            @Override
            public AdLoadResultCallback<AdBannerResponse> createLoader(final AdLoadListener<AdBannerResponse> callback, final AdRequestListener requestListener) {
                return AdLoadCallbackAdapter.create(callback, requestListener, new AdResponseTransformer<AdBannerResponse>() {
                    @Override
                    public AdBannerResponse merge(AdInfo adInfo, AdBannerResponse response) {
                        return new BannerWrapper(response, adInfo, requestListener);
                    }
                });
            }

            @Override
            public String getAdType() {
                // Same key under which CsjPlatformAdapter registers TTBannerAdapter.
                return "banner";
            }
        };
        controller.setLoadListener(LoadListenerAdapter.wrap(unitId, callback));
        controller.setRequestParams(params);
        controller.startLoad(ctx, unitId);
    }

    public static AdInterstitialResponse loadInterstitialFromCache(Context ctx, String[] array, boolean onlyCheckLocal) {
        // A null array throws at once, before any loader is built; the message text is shared with
        // loadFullVideoFromCache.
        if (array == null) throw new NullPointerException("loadFullVideoFromCache 物理位列表不能位Null.");
        CachedAdLoader<AdInterstitialResponse> loader = new CachedAdLoader<AdInterstitialResponse>() {

            @Override
            public AdInterstitialResponse wrapCached(AdEventReporter reporter, AdInfo info, AdInterstitialResponse adInterstitialResponse) {
                // Cached ads are wrapped with the AdEventReporter the loader supplies, not with a
                // request listener, since no new request is made.
                return new InterstitialAdWrapper(adInterstitialResponse, info, reporter);
            }

            @Override
            public String getAdType() {
                return "interstitial";
            }
        };
        // The onlyCheckLocal argument is passed as the loader's high-value-only switch.
        loader.setHighValueOnly(onlyCheckLocal);
        return loader.loadCache(ctx, array);
    }

    public static AdFullVideoResponse loadFullVideoFromCache(Context ctx, String[] array, boolean onlyCheckLocal) {
        // Same null rule as the interstitial cache lookup.
        if (array == null) throw new NullPointerException("loadFullVideoFromCache 物理位列表不能位Null.");
        CachedAdLoader<AdFullVideoResponse> loader = new CachedAdLoader<AdFullVideoResponse>() {

            @Override
            public AdFullVideoResponse wrapCached(AdEventReporter reporter, AdInfo info, AdFullVideoResponse adFullVideoResponse) {
                return new FullVideoResponseWrapper(adFullVideoResponse, info, reporter);
            }

            @Override
            public String getAdType() {
                return "full_video";
            }
        };
        // As above, onlyCheckLocal becomes the high-value-only setting of the cache loader.
        loader.setHighValueOnly(onlyCheckLocal);
        return loader.loadCache(ctx, array);
    }

    /**
     * Takes no slot params from the caller; it builds its own with one ad and a width derived from
     * the screen.
     */
    public static void loadMix(Context ctx, String unitId, AdLoadListener<AdMixRespone> callback) {

        // Width is the screen width minus 24 dp on each side, converted to dp; for example, a 1080
        // px screen at density 3 gives 1080 − 2×72 = 936 px, which is 312 dp.
        float widthExpress = DensityUtils.px2dip(ctx, DensityUtils.getScreenWidth(ctx) - DensityUtils.dip2px(ctx, 24.0F) * 2);
        AdSlotParams params = AdSlotParams.builder()
                .setExpressSize(widthExpress, -2.0F)
                .setAdCount(1)
                .build();

        AdStartController controller = new AdStartController<AdResponse>() {

            @Override
            public AdLoadResultCallback<AdResponse> createLoader(final AdLoadListener<AdResponse> callback, final AdRequestListener requestListener) {

                return AdLoadCallbackAdapter.create(callback, requestListener, new AdResponseTransformer<AdResponse>() {
                    @Override
                    public AdResponse merge(AdInfo adInfo, AdResponse adResponse) {
                        // Calls adInfo.toString, so adInfo must be non-null here.
                        QBAdLog.d("QBAdSDK#wrap: xxxxx " + adInfo.toString());
                        // Dispatch is by runtime type in a fixed order, so a response implementing
                        // several of these interfaces is wrapped as the first one that matches,
                        // splash before native express, interstitial, then full video.
                        if (adResponse instanceof AdSplashResponse) {
                            //开屏的adapter
                            return new SplashAdWrapper((AdSplashResponse) adResponse, adInfo, requestListener);
                        } else if (adResponse instanceof AdNativeExpressResponse) {
                            //信息流
                            return new NativeExpressAdWrapper((AdNativeExpressResponse) adResponse, adInfo, requestListener);
                        } else if (adResponse instanceof AdInterstitialResponse) {
                            //插屏
                            return new InterstitialAdWrapper((AdInterstitialResponse) adResponse, adInfo, requestListener);
                        } else if (adResponse instanceof AdFullVideoResponse) {
                            //全屏视频
                            return new FullVideoResponseWrapper((AdFullVideoResponse) adResponse, adInfo, requestListener);
                        }
                        // Any other response type, such as banner or reward video, is passed
                        // through unwrapped, so its events do not reach requestListener through a
                        // wrapper.
                        return adResponse;
                    }
                });
            }
            @Override
            public String getAdType() {
                return "mix";
            }
        };
        // The controller is typed on AdResponse while the caller listens for AdMixRespone, so
        // MixLoadListenerAdapter adapts the callback.
        controller.setLoadListener(LoadListenerAdapter.wrap(unitId, new MixLoadListenerAdapter(callback)));
        // These params are always the locally built ones; the mix path has no way for the caller
        // to change ad count or size.
        controller.setRequestParams(params);
        controller.startLoad(ctx, unitId);
    }

    @Deprecated
    public static void loadSplashWithTimeout(Context ctx, String unitId, int timeout, AdLoadListener<AdSplashResponse> callback) {
        AdStartController controller = new AdStartController<AdSplashResponse>() {

            @Override
            public AdLoadResultCallback<AdSplashResponse> createLoader(final AdLoadListener<AdSplashResponse> callback, final AdRequestListener listener) {
                return AdLoadCallbackAdapter.create(callback, listener, new AdResponseTransformer<AdSplashResponse>() {
                    @Override
                    public AdSplashResponse merge(AdInfo adInfo, AdSplashResponse response) {
                        return new SplashAdWrapper(response, adInfo, listener);
                    }
                });
            }

            @Override
            public String getAdType() {
                return "splash";
            }
        };
        controller.setLoadListener(LoadListenerAdapter.wrap(unitId, callback));
        // The params are built after the listener is set, which is fine as long as both happen
        // before startLoad.
        AdSlotParams params = AdSlotParams.builder()
                .timeout(timeout)
                .build();
        controller.setRequestParams(params);
        controller.startLoad(ctx, unitId);
    }

    public static void postTask(Runnable runnable) {
        // The runnable is not run here; it is only registered with KeyBehaviorsController as the
        // active callback.
        KeyBehaviorsController.getInstance().setActiveCallback(runnable);
    }
}
