/*
 * Wraps the qb ad SDK to load, cache and show interstitial, full-video and native express (feed)
 * ads for the app's activities. Three static ad objects are created lazily by the load methods.
 * The rotation paths later test them with isReady, so a load call must come before a rotation show
 * for that kind of ad to appear. showInterstitialByRotation and showRotatingAd read per-page
 * counts from the ad config JSON stored in prefs and pick interstitial or full video from a
 * per-page counter. The show callbacks write that counter back, so the next call moves one step
 * along the cycle. Feed ads go through loadCachedNativeAd, loadNativeExpressAd or the banner
 * helpers, which size the ad from screen width minus padding and hide the container on error or
 * dismiss.
 */
package com.melnetec.superclean.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.gdt.GdtNetworkRequestInfo;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.log.LogUtil;
import com.common.android.library_common.util_common.ScreenUtils;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.AdDataListListener;
import com.melnetec.superclean.activity.ads.BannerAdListener;
import com.melnetec.superclean.activity.ads.InterstitialAdListener;
import com.melnetec.superclean.activity.ads.NativeExpressAdListener;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.qb.adsdk.AdLoader;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.AdSlotParams;
import com.qb.adsdk.api.QBBaseAd;
import com.qb.adsdk.api.QBFullVideoAd;
import com.qb.adsdk.api.QBInterstitialAd;
import com.qb.adsdk.api.QBNativeAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AdManager {
    // 广告相关变量
    private static QBFullVideoAd fullVideoAd;
    /**
     * Like fullVideoAd, this is a process-wide single instance: it stays null until its load
     * method first runs, then every later load, show and isReady call reuses the same object, so
     * the slot id passed to later load calls is not used.
     */
    private static QBInterstitialAd interstitialAd;
    /**
     * Created and loaded only by loadNativeAd; the feed display paths below load their own
     * responses instead of reading this object.
     */
    private static QBNativeAd nativeAd;
    // 缓存信息流广告数据
    private static Queue<AdNativeExpressResponse> nativeAdCache = new LinkedList<>();

    /**
     * 获取全屏广告
     *
     * @return QBFullVideoAd
     */
    public static QBFullVideoAd getFullVideoAd() {
        return fullVideoAd;
    }

    /**
     * Returns false while fullVideoAd is still null, that is before loadFullVideoAd has run once;
     * otherwise it returns whatever the SDK object reports, which can be false while a load is
     * still in flight.
     */
    public static boolean isFullVideoReady() {
        boolean isReady = false;
        QBBaseAd bAD = getFullVideoAd();
        if (null != bAD) {
            isReady = bAD.isReady();
        }
        return isReady;
    }


    /**
     * 获取插屏广告
     *
     * @return QBInterstitialAd
     */
    public static QBInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Same null-safe readiness check as isFullVideoReady, applied to the shared interstitial
     * object.
     */
    public static boolean isInterstitialReady() {
        boolean isReady = false;
        QBBaseAd bAD = getInterstitialAd();
        if (null != bAD) {
            isReady = bAD.isReady();
        }
        return isReady;
    }

    /**
     * 获取信息流广告
     *
     * @return QBNativeAd
     */
    public static QBNativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Same null-safe readiness check, applied to the shared native ad object.
     */
    public static boolean isNativeReady() {
        boolean isReady = false;
        QBBaseAd bAD = getNativeAd();
        if (null != bAD) {
            isReady = bAD.isReady();
        }
        return isReady;
    }

    /**
     * Builds the interstitial slot only on the first call, sized to the screen width minus 40dp on
     * each side. Example: with a 1080px screen and 40dp converting to 120px, iwidth is 1080 - 240
     * = 840px, which px2dp turns back into the dp width the SDK expects.
     */
    public static void loadInterstitialAd(Activity activity, String alId) {
        if (interstitialAd == null) {
            float padding = ScreenUtils.dp2px(activity, 40);
            int width = UIUtil.getScreenWidth(activity);
            float iwidth = width - padding * 2;
            float wy = ScreenUtils.px2dp(activity, iwidth);
            // Asks for a single ad with bidding on; the width computed above is the only size
            // input, since the height argument is passed as the fixed value -2.
            AdSlotParams slotParams = AdSlotParams.builder().setExpressSize(wy, -2).setBidding(true).setAdCount(1).build();
            interstitialAd = AdLoader.getSdkManager().getInterstitialAd(alId, slotParams);
        }
        // load runs on every call, including when the object already exists, so calling it again
        // after a show requests a fresh ad into the same object. The load listener is null, so the
        // result can only be observed later through isInterstitialReady.
        interstitialAd.load(activity, null);
    }

    /**
     * Same lazy create-then-load pattern as loadInterstitialAd, but the margin is 15dp per side,
     * so the requested width is wider than the interstitial's.
     */
    public static void loadNativeAd(Activity activity, String alId) {
        if (nativeAd == null) {
            float padding = ScreenUtils.dp2px(activity, 15);
            int width = UIUtil.getScreenWidth(activity);
            float iwidth = width - padding * 2;
            float wy = ScreenUtils.px2dp(activity, iwidth);
            AdSlotParams slotParams = AdSlotParams.builder().setExpressSize(wy, -2).setBidding(true).setAdCount(1).build();
            nativeAd = AdLoader.getSdkManager().getNativeAd(alId, slotParams);
        }
        nativeAd.load(activity, null);
    }

    /**
     * Shows the shared interstitial if it is ready. count is the rotation counter read by the
     * caller, isF says whether the activity finishes once the ad is done, and isF2 allows one
     * switch to the full video when the interstitial cannot be shown.
     */
    private static void showInterstitialWithFallback(Activity activity, int count, String pageCode, boolean isF, boolean isF2) {
        //判断插屏广告是否准备完成
        if (interstitialAd != null) {
            boolean isReady = interstitialAd.isReady();
            Log.e("QlAdUtil", "inter ad isReady=" + isReady + "  pageCode=" + pageCode);
            if (isReady) {
                showInterstitialAd(activity
                        , "", new AdInterstitialResponse.AdInterstitialInteractionListener() {
                            @Override
                            public void onAdShow() {
                                // The counter advances only when an ad actually appears, so a
                                // failed or skipped show leaves it unchanged and the next rotation
                                // call picks the same position again.
                                new PrefsHelper(AppContext.getContext(), SpKeys.adFileName).putValue("pref_record_current_" + pageCode, count + 1);
                            }

                            @Override
                            public void onAdClick() {

                            }

                            @Override
                            public void onAdDismiss() {
                                // Finishing here, not right after show, keeps the host activity
                                // alive under the ad until the user closes it.
                                if (isF) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onAdShowError(int errorCode, String errorMsg) {
                                // The fallback call passes false for isF2, so the full-video path
                                // cannot switch back here; at most one switch happens and the two
                                // methods never recurse in a loop.
                                if (isF2) {
                                    showFullVideoWithFallback(activity, count, pageCode, isF, false);
                                } else {
                                    if (isF) {
                                        activity.finish();
                                    }
                                }
                            }
                        });
            } else {
                // Not-ready case: same fallback-or-finish choice as a show error, so with isF
                // false and no fallback the activity simply stays open with no ad.
                if (isF2) {
                    showFullVideoWithFallback(activity, count, pageCode, isF, false);
                } else {
                    if (isF) {
                        activity.finish();
                    }
                }
            }
        } else {
            // Null means loadInterstitialAd was never called in this process.
            Log.e("QlAdUtil", "inter ad null");
            if (isF2) {
                showFullVideoWithFallback(activity, count, pageCode, isF, false);
            } else {
                if (isF) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 展示插屏广告
     */
    public static void showInterstitialAd(Activity activity, String adId, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // Silently does nothing when the interstitial was never created, and then the listener
        // never fires; the fallback methods check for null and readiness first so that their
        // finish logic still runs.
        if (interstitialAd != null) {
            interstitialAd.show(activity, adId, listener);
        }
    }

    /**
     * Unlike the interstitial and native loads, no express size or ad count is set for the
     * full-video slot, only bidding.
     */
    public static void loadFullVideoAd(Activity activity, String alId) {
        if (fullVideoAd == null) {
            AdSlotParams slotParams = AdSlotParams.builder().setBidding(true).build();
            fullVideoAd = AdLoader.getSdkManager().getFullVideoAd(alId, slotParams);
        }
        fullVideoAd.load(activity, null);
    }

    public static void showFullVideoAd(Activity activity, String adId, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        if (fullVideoAd != null) {
            fullVideoAd.show(activity, adId, listener);
        }
    }

    // 展示信息流广告
    private static void showNativeExpressAd(AdNativeExpressResponse nativeExpressAdAD, ViewGroup container) {
        // Shows an already loaded feed ad into container; both a show error and a dismiss hide the
        // container, so an empty slot does not keep its layout space.
        nativeExpressAdAD.show(container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("QlAdUtil", "QlAdUtil.onAdShow----------------------");
            }

            @Override
            public void onAdClick() {
                Log.d("QlAdUtil", "QlAdUtil.onAdClick----------------------");
            }

            @Override
            public void onAdShowError(int errorCode, String errorMsg) {
                Log.d("QlAdUtil", "QlAdUtil.onAdShowError:" + errorCode + "----" + errorMsg);
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdDismiss(AdNativeExpressResponse adNativeExpressResponse) {
                Log.d("QlAdUtil", "QlAdUtil.onAdDismiss----------------------");
                container.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirror of showInterstitialWithFallback with the roles swapped: it shows the shared full
     * video if ready, otherwise it may switch once to the interstitial when isF2 is true, or
     * finish the activity when isF is true.
     */
    private static void showFullVideoWithFallback(Activity activity, int count, String pageCode, boolean isF, boolean isF2) {
        // 判断全屏广告是否准备完成
        if (fullVideoAd != null) {
            boolean isReady = fullVideoAd.isReady();
            Log.e("QlAdUtil", "full ad isReady=" + isReady + "  pageCode=" + pageCode);
            if (isReady) {
                showFullVideoAd(activity, "", new AdFullVideoResponse.AdFullVideoInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Writes the same per-page key as the interstitial path, so both ad kinds
                        // share one counter and the rotation cycle advances no matter which one
                        // was shown.
                        new PrefsHelper(AppContext.getContext(), SpKeys.adFileName).putValue("pref_record_current_" + pageCode, count + 1);
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdDismiss() {
                        if (isF) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onAdShowError(int errorCode, String errorMsg) {
                        if (isF2) {
                            // Passing false again stops the interstitial path from switching back
                            // to full video.
                            showInterstitialWithFallback(activity, count, pageCode, isF, false);
                        } else {
                            if (isF) {
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkip() {

                    }
                });
            } else {
                // With isF2 false this is the end of the chain: no ad is shown, and the activity
                // finishes only if isF is true.
                if (isF2) {
                    showInterstitialWithFallback(activity, count, pageCode, isF, false);
                } else {
                    if (isF) {
                        activity.finish();
                    }
                }
            }
        } else {
            // Null means loadFullVideoAd was never called in this process.
            Log.e("QlAdUtil", "full ad null");
            if (isF2) {
                showInterstitialWithFallback(activity, count, pageCode, isF, false);
            } else {
                if (isF) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Picks an interstitial slot id from pageCode and loc, then loads and shows it through AdSdk
     * in one step, without using the shared interstitialAd. For the paired pages, a loc ending in
     * "_1" picks the first slot and any other loc picks the second; for example f30 with "f30_1"
     * gives "t1807" and any other loc gives "t1808".
     */
    private static void showInterstitialForPage(Activity activity, int count, String pageCode, String loc, boolean isF) {
        String adLoc = "";
        if (!TextUtils.isEmpty(pageCode)) {
            // An unlisted or empty pageCode leaves adLoc as the empty string, which is still
            // logged and passed to the SDK. For the listed pages other than f14, loc must be
            // non-null because equals is called on it.
            switch (pageCode) {
                case "f14":
                    adLoc = SpKeys.slotKey08;
                    break;
                case "f28":
                    if (loc.equals("f28_1")) {
                        adLoc = "t1803";
                    } else {
                        adLoc = "t1804";
                    }
                    break;
                case "f29":
                    if (loc.equals("f29_1")) {
                        adLoc = "t1805";
                    } else {
                        adLoc = "t1806";
                    }
                    break;
                case "f30":
                    if (loc.equals("f30_1")) {
                        adLoc = "t1807";
                    } else {
                        adLoc = "t1808";
                    }
                    break;
                case "f31":
                    if (loc.equals("f31_1")) {
                        adLoc = "t1809";
                    } else {
                        adLoc = "t1810";
                    }
                    break;
                case "f34":
                    if (loc.equals("f34_1")) {
                        adLoc = "t2001";
                    } else {
                        adLoc = "t2002";
                    }
                    break;
                case "f36":
                    if (loc.equals("f36_1")) {
                        adLoc = "t2101";
                    } else {
                        adLoc = "t2102";
                    }
                    break;
                case "f38":
                    if (loc.equals("f38_1")) {
                        adLoc = "t2201";
                    } else {
                        adLoc = "t2202";
                    }
                    break;
            }
        }

        // Same 40dp-per-side width calculation as loadInterstitialAd, converted to dp for the SDK
        // call.
        float padding = ScreenUtils.dp2px(activity, 40);
        int width = UIUtil.getScreenWidth(activity);
        float iwidth = width - padding * 2;
        float wy = ScreenUtils.px2dp(activity, iwidth);
        // Logs the enable flag together with the chosen slot before the check, so disabled runs
        // are visible in the log as well.
        logAdStatus(CleanDataManager.getInstance().isAdEnabled(), adLoc);
        if (CleanDataManager.getInstance().isAdEnabled()) {
            AdSdk.getInstance().loadInterstitialAd(activity, adLoc, wy, new BannerAdListener() {
                @Override
                public void onAdShow(String codeId) {
                    super.onAdShow(codeId);
                    // Advances the shared per-page rotation counter only when the ad appears.
                    new PrefsHelper(AppContext.getContext(), SpKeys.adFileName).putValue("pref_record_current_" + pageCode, count + 1);
                }

                @Override
                public void onAdDismiss(String codeId) {
                    super.onAdDismiss(codeId);
                    if (isF) {
                        activity.finish();
                    }
                }

                @Override
                public void onError(String codeId, int code, String message) {

                    // A load or show error finishes the activity even when isF is false, so on
                    // this path a failure always closes the page.
                    activity.finish();
                }
            });
        }
    }


    /**
     * 加载信息流广告数据
     */
    public static void loadCachedNativeAd(Activity activity, ViewGroup container, HashMap<String, AdNativeExpressResponse> adDataHashMap, String slotKey) {
        // Takes the oldest parked ad, if any, and removes it from the queue; poll returns null
        // when the queue is empty, which leads to a fresh load below.
        AdNativeExpressResponse cachedAd = nativeAdCache.poll();
        if (cachedAd != null) {
            if (adDataHashMap != null) {
                // The map, when given, records which response is now bound to slotKey, whether it
                // came from the cache or from a fresh load.
                adDataHashMap.put(slotKey, cachedAd);
            }
            Log.d("QlAdUtil", "QlAdUtil 获取到缓存信息流----------------------");

            showNativeExpressAd(cachedAd, container);
        } else {
            // A fresh ad is sized to the screen width minus 20dp on each side; cached ads keep the
            // width they were loaded with.
            float padding = ScreenUtils.dp2px(activity, 20);
            float width = UIUtil.getScreenWidth(activity);
            float iwidth = width - padding * 2;

            float wy = ScreenUtils.px2dp(activity, iwidth);

            // This load always uses the fixed slot "l305", whatever slotKey the caller passed.
            AdLoader.loadNativeExpress(activity, "l305", AdSlotParams.builder()
                    .setExpressSize(wy, -2)
                    .setAdCount(1)
                    .build(), new AdLoadListener<List<AdNativeExpressResponse>>() {
                @Override
                public void onLoaded(List<AdNativeExpressResponse> ads) {
                    Log.d("QlAdUtil", "QlAdUtil.onLoaded----------------------");
                    // Only the first response is used, matching the single ad requested with
                    // setAdCount(1).
                    AdNativeExpressResponse ad = ads.get(0);
                    if (adDataHashMap != null) {
                        adDataHashMap.put(slotKey, ad);
                    }
                    // If the activity is finishing by the time the load returns, the ad is queued
                    // instead of shown, so the next loadCachedNativeAd call can show it without a
                    // new request.
                    if (activity != null && !activity.isFinishing()) {
                        showNativeExpressAd(ad, container);
                    } else {
                        nativeAdCache.offer(ad);
                    }
                }

                @Override
                public void onError(String adLoc, int errCode, String msg) {
                    Log.d("QlAdUtil", "QlAdUtil loadAdCache.onError---------------------- " + msg);
                    // A failed load hides the container; nothing is queued, and the map is left as
                    // it was.
                    container.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Requests a new interstitial on each call, separate from the shared interstitialAd, and shows
     * it as soon as it loads. Show events go to listener, and a load error calls listener.close().
     * Every listener call is null-guarded, so listener may be null.
     */
    public static void showInterstitialWithListener(Activity activity, String loc, InterstitialAdListener listener) {
        float padding = ScreenUtils.dp2px(activity, 40);
        int width = UIUtil.getScreenWidth(activity);
        float iwidth = width - padding * 2;
        float wy = ScreenUtils.px2dp(activity, iwidth);
        AdSlotParams slotParams = AdSlotParams.builder().setExpressSize(wy, -2).build();// 构造广告请求参数
        AdLoader.loadInterstitial(activity, loc, slotParams, new AdLoadListener<AdInterstitialResponse>() {
            @Override
            public void onLoaded(AdInterstitialResponse adInterstitialResponse) {
                // A null response is ignored without telling listener, so in that case neither a
                // show nor a close callback arrives.
                if (adInterstitialResponse != null) {
                    adInterstitialResponse.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
                        @Override
                        public void onAdShow() {
                            if (listener != null) {
                                listener.onAdShow();
                            }

                        }

                        @Override
                        public void onAdClick() {
                            if (listener != null) {
                                listener.onAdClick();
                            }

                        }

                        @Override
                        public void onAdDismiss() {
                            if (listener != null) {
                                listener.onAdDismiss();
                            }

                        }

                        @Override
                        public void onAdShowError(int errorCode, String errorMsg) {
                            if (listener != null) {
                                listener.onAdShowError(errorCode, errorMsg);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String adLoc, int errCode, String msg) {
                // A load error reaches the caller only as close(); the error code and message are
                // not forwarded.
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }


    /**
     * Loads one feed ad for slot loc into container and forwards its events to an optional
     * listener. The width comes from App.instance2 rather than from the container, minus 15dp on
     * each side.
     */
    public static void loadNativeExpressAd(ViewGroup container, String loc, NativeExpressAdListener listener) {

        int screenWidth = UIUtil.getScreenWidth(App.instance2);
        float padding = ScreenUtils.dp2px(App.instance2, 15);
        float width = screenWidth - padding * 2;
        float widthDp = ScreenUtils.px2dp(App.instance2, width);
        // The container is made visible before the request; the show-error and dismiss callbacks
        // are what hide it again.
        container.setVisibility(View.VISIBLE);
        try {
            AdSlotParams params = AdSlotParams.builder()
                    .setExpressSize(widthDp, -2)
                    .build();
            AdLoadListener<List<AdNativeExpressResponse>> adSplashListener = new AdLoadListener<List<AdNativeExpressResponse>>() {
                @Override
                public void onLoaded(List<AdNativeExpressResponse> ads) {
                    AdNativeExpressResponse ad = ads.get(0);
                    if (ad != null) {
                        // Clears any earlier ad views so that only the newly loaded ad is left in
                        // the container.
                        container.removeAllViews();
                        ad.show(container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                            @Override
                            public void onAdShow() {
                                if (listener != null) {
                                    listener.onAdShow();
                                }

                            }

                            @Override
                            public void onAdClick() {
                                if (listener != null) {
                                    listener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdShowError(int errorCode, String errorMsg) {
                                // Hides the container before telling listener, so the listener
                                // sees the container already gone.
                                container.setVisibility(View.GONE);
                                if (listener != null) {
                                    listener.onAdShowError(errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onAdDismiss(AdNativeExpressResponse adNativeExpressResponse) {
                                container.setVisibility(View.GONE);
                                if (listener != null) {
                                    listener.onAdDismiss(adNativeExpressResponse);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(String adLoc, int errCode, String msg) {
                    // A load error leaves the container visible, since it was made visible above;
                    // only listener is told, through reportError.
                    if (listener != null) {
                        listener.reportError(adLoc, errCode, msg);
                    }
                }
            };
            // The load uses the container's own context, while the sizing above used
            // App.instance2.
            AdLoader.loadNativeExpress(container.getContext(), loc, params, adSplashListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showInterstitialWithListener, but it asks for exactly one ad and neither the
     * response nor listener is null-checked, so callers must pass a non-null listener.
     */
    public static void showInterstitialSimple(Activity activity, String loc, InterstitialAdListener listener) {
        float padding = ScreenUtils.dp2px(activity, 40);
        int width = UIUtil.getScreenWidth(activity);
        float iwidth = width - padding * 2;
        float wy = ScreenUtils.px2dp(activity, iwidth);
        AdSlotParams slotParams = AdSlotParams.builder().setExpressSize(wy, -2).setAdCount(1).build();// 构造广告请求参数

        AdLoader.loadInterstitial(activity, loc, slotParams, new AdLoadListener<AdInterstitialResponse>() {
            @Override
            public void onLoaded(AdInterstitialResponse adInterstitialResponse) {
                adInterstitialResponse.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdClick();
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdDismiss();
                    }

                    @Override
                    public void onAdShowError(int errorCode, String errorMsg) {
                        listener.onAdShowError(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onError(String adLoc, int errCode, String msg) {
                // A load error is forwarded only as close(), with no error details.
                listener.close();
            }
        });
    }

    /**
     * Loads one feed ad per container in containerMap. spacing multiplies both the padding and the
     * margin dimensions when sizing the ad. Example: with spacing 2 the width is the screen width
     * minus twice each dimension, the same width showBannerAds uses.
     */
    public static void showBannerAdsWithSpacing(Activity activity, HashMap<String, ViewGroup> containerMap, int spacing) {
        if (CleanDataManager.getInstance().isAdEnabled()) {
            float width = UIUtil.getScreenWidth(activity);
            float paddingPx = activity.getResources().getDimension(R.dimen.PopupE_Padding) * spacing;
            float marginPx = activity.getResources().getDimension(R.dimen.PopupE_Margin) * spacing;
            float w = width - paddingPx - marginPx;
            float wy = ScreenUtils.px2dp(activity, w);
            // Every container loads the fixed slot "l305"; the map key is used only in the log
            // line.
            for (String key : containerMap.keySet()) {
                logAdStatus(CleanDataManager.getInstance().isAdEnabled(), key);
                ViewGroup container = containerMap.get(key);
                // Each container is made visible before its own load, and only a dismiss hides it
                // again; a load error just logs and leaves the container visible and empty.
                container.setVisibility(View.VISIBLE);
                try {

                    // Each key starts its own request, so n containers cause n separate loads even
                    // though they share one slot.
                    AdSdk.getInstance().loadNativeExpressAd(activity, "l305", wy, 1, new AdDataListListener() {
                        @Override
                        public void onAdLoaded(List<AdSdk.NativeExpressItem> list) {
                            if (list != null && !list.isEmpty()) {
                                AdSdk.NativeExpressItem ad = list.get(0);
                                // Only the first item is shown; an empty or null list leaves the
                                // container visible with no ad.
                                ad.show(container);
                            }
                        }

                        @Override
                        public void onAdDismiss(String codeId) {
                            super.onAdDismiss(codeId);
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String codeId, int code, String message) {
                            super.onError(codeId, code, message);
                            LogUtil.error("AD_SDK", "广告位：" + codeId + "；错误码:" + code + ";错误信息：" + message);

                        }
                    });
                } catch (Exception e) {
                    // Catches synchronous failures for this container only, so the loop goes on to
                    // the next key.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as showBannerAdsWithSpacing with spacing fixed at 2, except that each map key is used
     * as the ad slot id for its container.
     */
    public static void showBannerAds(Activity activity, HashMap<String, ViewGroup> containerMap) {
        if (CleanDataManager.getInstance().isAdEnabled()) {
            float width = UIUtil.getScreenWidth(activity);
            float paddingPx = activity.getResources().getDimension(R.dimen.PopupE_Padding) * 2;
            float marginPx = activity.getResources().getDimension(R.dimen.PopupE_Margin) * 2;
            float w = width - paddingPx - marginPx;
            float wy = ScreenUtils.px2dp(activity, w);
            for (String key : containerMap.keySet()) {
                logAdStatus(CleanDataManager.getInstance().isAdEnabled(), key);
                ViewGroup container = containerMap.get(key);
                container.setVisibility(View.VISIBLE);
                try {
                    // The key doubles as the slot id here, so the keys in containerMap must be
                    // valid slot ids.
                    AdSdk.getInstance().loadNativeExpressAd(activity, key, wy, 1, new AdDataListListener() {
                        @Override
                        public void onAdLoaded(List<AdSdk.NativeExpressItem> list) {
                            if (list != null && !list.isEmpty()) {
                                AdSdk.NativeExpressItem ad = list.get(0);
                                ad.show(container);
                            }
                        }

                        @Override
                        public void onAdDismiss(String codeId) {
                            super.onAdDismiss(codeId);
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String codeId, int code, String message) {
                            super.onError(codeId, code, message);
                            LogUtil.error("AD_SDK", "广告位：" + codeId + "；错误码:" + code + ";错误信息：" + message);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rotates between the shared interstitial and full video for pageCode, using the per-page
     * counts under "params" in the stored ad config. Ads only run when isAdEnabled() is true.
     * Otherwise the activity finishes when isF is true.
     */
    public static void showInterstitialByRotation(Activity activity, String pageCode, boolean isF) {
        // Everything below runs only when ads are enabled; the else branch at the end only
        // finishes the activity, when isF is true.
        if (CleanDataManager.getInstance().isAdEnabled()) {


            // All four counts start at zero, so any path below that does not parse a config gives
            // showNum 0 and shows no ad.
            int fc = 0, pc = 0, fcs = 0, pcs = 0;
            int currentCount = 0;
            try {
                PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext(), SpKeys.adFileName);
                // The whole ad config is stored as one JSON string in the ad prefs file; an empty
                // value counts as no config.
                String adFileContent = prefsHelper.getString(SpKeys.adFileContent, "");
                if (!TextUtils.isEmpty(adFileContent)) {
                    HashMap<String, Object> adFileHashMap = JsonUtil.fromJson(adFileContent, HashMap.class);
                    if (adFileHashMap != null && adFileHashMap.containsKey("params")) {
                        // The "params" value is converted back to JSON and parsed again to turn
                        // the generic object into a map keyed by page code.
                        HashMap<String, Object> pt = JsonUtil.fromJson(JsonUtil.toJson(adFileHashMap.get("params")), HashMap.class);
                        if (pt != null && pt.containsKey(pageCode)) {
                            BN_AdConfig.ParamsBean.F2Bean f = JsonUtil.fromJson(JsonUtil.toJson(pt.get(pageCode)), BN_AdConfig.ParamsBean.F2Bean.class);
                            if (f != null) {
                                // parseInt throws on a null or non-numeric field; the catch below
                                // then returns, showing no ad and not finishing the activity even
                                // when isF is true.
                                pc = Integer.parseInt(f.getPlaque());
                                fc = Integer.parseInt(f.getFull_screen());
                                pcs = Integer.parseInt(f.getPlaque_show());
                                fcs = Integer.parseInt(f.getFull_screen_show());
                                // The stored counter defaults to 0, so a page that has never shown
                                // an ad starts at the beginning of its cycle.
                                currentCount = prefsHelper.getInt("pref_record_current_" + pageCode, 0);
                            }
                        } else {
                            // Without an entry for this page the activity may finish here, but the
                            // method still goes on with zero counts, so no ad is attempted
                            // afterwards.
                            if (isF) {
                                activity.finish();
                            }
                        }
                    }
                } else {
                    if (isF) {
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 配置解析失败时不展示广告
                return;
            }

            // Worked example: pc 1, fc 2, pcs 2, fcs 1 gives showNum 3. Since pc <= fc, the
            // interstitial takes the first pcs positions: counter 3 gives index 0 (interstitial),
            // counter 4 gives index 1 (interstitial), counter 5 gives index 2 (full video), and
            // the cycle then repeats.
            int showNum = pcs + fcs;
            if (showNum > 0) {
                int currentIndex = currentCount % showNum;
                // Comparing pc with fc only decides which ad kind takes the first positions of
                // each cycle; pcs and fcs decide how many positions each kind gets.
                if (pc <= fc) {
                    if (pcs > 0) {
                        if (currentIndex < pcs) {
                            showInterstitialWithFallback(activity, currentCount, pageCode, isF, true);
                        } else {
                            showFullVideoWithFallback(activity, currentCount, pageCode, isF, true);
                        }
                    } else if (fcs > 0) {
                        // With pcs at zero every position goes to the full video; isF2 true still
                        // allows a switch to the interstitial if the full video is not available.
                        showFullVideoWithFallback(activity, currentCount, pageCode, isF, true);
                    }
                } else {
                    // When pc is greater than fc the order is reversed: the full video takes the
                    // first fcs positions and the interstitial takes the rest.
                    if (fcs > 0) {
                        if (currentIndex < fcs) {
                            showFullVideoWithFallback(activity, currentCount, pageCode, isF, true);
                        } else {
                            showInterstitialWithFallback(activity, currentCount, pageCode, isF, true);
                        }
                    } else if (pcs > 0) {
                        showInterstitialWithFallback(activity, currentCount, pageCode, isF, true);
                    }
                }
            }
        } else {
            if (isF) {
                activity.finish();
            }
        }
    }

    /**
     * Same fallback chain as showInterstitialWithFallback, but it also reports show, dismiss and
     * show error to listener, before its own counter update, finish or fallback. Clicks are not
     * forwarded, and listener must be non-null because it is called without a check.
     */
    private static void showInterstitialWithCallback(Activity activity, int count, String pageCode, boolean isF, boolean isF2, InterstitialAdListener listener) {
        //判断插屏广告是否准备完成
        if (interstitialAd != null) {
            boolean isReady = interstitialAd.isReady();
            Log.e("QlAdUtil", "inter ad isReady=" + isReady + "  pageCode=" + pageCode);
            if (isReady) {
                showInterstitialAd(activity
                        , "", new AdInterstitialResponse.AdInterstitialInteractionListener() {
                            @Override
                            public void onAdShow() {
                                listener.onAdShow();
                                new PrefsHelper(AppContext.getContext(), SpKeys.adFileName).putValue("pref_record_current_" + pageCode, count + 1);
                            }

                            @Override
                            public void onAdClick() {

                            }

                            @Override
                            public void onAdDismiss() {
                                listener.onAdDismiss();
                                if (isF) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onAdShowError(int errorCode, String errorMsg) {
                                listener.onAdShowError(errorCode, errorMsg);
                                if (isF2) {
                                    // Once the path falls back to full video, listener receives no
                                    // further events; that path has no link to it.
                                    showFullVideoWithFallback(activity, count, pageCode, isF, false);
                                } else {
                                    if (isF) {
                                        activity.finish();
                                    }
                                }
                            }
                        });
            } else {
                if (isF2) {
                    showFullVideoWithFallback(activity, count, pageCode, isF, false);
                } else {
                    if (isF) {
                        activity.finish();
                    }
                }
            }
        } else {
            Log.e("QlAdUtil", "inter ad null");
            if (isF2) {
                showFullVideoWithFallback(activity, count, pageCode, isF, false);
            } else {
                if (isF) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Logs at error level under the "AD_SDK" tag, so the entries still appear when lower log
     * levels are filtered out.
     */
    private static final void logAdStatus(boolean isOpen, String info) {
            LogUtil.error("AD_SDK", "adIsOpen = " + isOpen + "  " + info);
    }

    /**
     * 设置开屏广告请求的参数
     * 开屏请求模型为GdtNetworkRequestInfo，appId 传空，adInfo 为广告位
     */
    public static void setSplashRequestInfo(String adInfo) {
        // Only builds the request info and passes it to GroMoreAdPlatform; no ad is loaded here.
        GdtNetworkRequestInfo gdtNetworkRequestInfo = new GdtNetworkRequestInfo("", adInfo);
        GroMoreAdPlatform.setSplashRequestInfo(gdtNetworkRequestInfo);
    }


    /**
     * 按配置的间隔次数轮流展示插屏或全屏广告
     *
     * @param pageCode 页面代码
     * @param loc      广告位置信息
     * @param isF      广告关闭后是否结束页面
     */
    public static void showRotatingAd(Activity activity, String pageCode, String loc, boolean isF) {
        // Same rotation as showInterstitialByRotation, but it shows through
        // showInterstitialForPage and showFullVideoForPage, with loc picking the slot. Unlike that
        // method, the branches for no config entry, empty config and the failed isAdEnabled() check
        // finish the activity whatever isF is.
        if (CleanDataManager.getInstance().isAdEnabled()) {


            // Counts and counter are read exactly as in showInterstitialByRotation, with the same
            // zero defaults and the same early return when parsing fails.
            int fc = 0, pc = 0, fcs = 0, pcs = 0;
            int currentCount = 0;
            try {
                PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext(), SpKeys.adFileName);
                String adFileContent = prefsHelper.getString(SpKeys.adFileContent, "");
                if (!TextUtils.isEmpty(adFileContent)) {
                    HashMap<String, Object> adFileHashMap = JsonUtil.fromJson(adFileContent, HashMap.class);
                    if (adFileHashMap != null && adFileHashMap.containsKey("params")) {
                        HashMap<String, Object> pt = JsonUtil.fromJson(JsonUtil.toJson(adFileHashMap.get("params")), HashMap.class);
                        if (pt != null && pt.containsKey(pageCode)) {
                            BN_AdConfig.ParamsBean.F2Bean f = JsonUtil.fromJson(JsonUtil.toJson(pt.get(pageCode)), BN_AdConfig.ParamsBean.F2Bean.class);
                            if (f != null) {

                                pc = Integer.parseInt(f.getPlaque());
                                fc = Integer.parseInt(f.getFull_screen());
                                pcs = Integer.parseInt(f.getPlaque_show());
                                fcs = Integer.parseInt(f.getFull_screen_show());
                                currentCount = prefsHelper.getInt("pref_record_current_" + pageCode, 0);
                            }
                        } else {
                            activity.finish();

                        }
                    }
                } else {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 配置解析失败时不展示广告
                return;
            }

            // The cycle arithmetic matches showInterstitialByRotation; the difference is that the
            // chosen kind is loaded fresh for the slot that pageCode and loc pick, and there is no
            // fallback to the other kind.
            int showNum = pcs + fcs;
            if (showNum > 0) {
                int currentIndex = currentCount % showNum;
                if (pc <= fc) {
                    if (pcs > 0) {
                        if (currentIndex < pcs) {
                            showInterstitialForPage(activity, currentCount, pageCode, loc, isF);
                        } else {
                            showFullVideoForPage(activity, currentCount, pageCode, loc, isF);
                        }
                    } else if (fcs > 0) {
                        showFullVideoForPage(activity, currentCount, pageCode, loc, isF);
                    }
                } else {
                    if (fcs > 0) {
                        if (currentIndex < fcs) {
                            showFullVideoForPage(activity, currentCount, pageCode, loc, isF);
                        } else {
                            showInterstitialForPage(activity, currentCount, pageCode, loc, isF);
                        }
                    } else if (pcs > 0) {
                        showInterstitialForPage(activity, currentCount, pageCode, loc, isF);
                    }
                }
            }
        } else {
            activity.finish();
        }
    }

    /**
     * Full-video counterpart of showInterstitialForPage: the same pageCode and loc rules pick an
     * "fv" slot id, and it is loaded and shown at once through AdSdk rather than through the
     * shared fullVideoAd.
     */
    private static void showFullVideoForPage(Activity activity, int count, String pageCode, String loc, boolean isF) {
        String adLoc = "";
        if (!TextUtils.isEmpty(pageCode)) {
            // As in the interstitial mapping, an unlisted or empty pageCode leaves adLoc empty,
            // and loc must be non-null for the listed pages other than f14.
            switch (pageCode) {
                case "f14":
                    adLoc = "fv201";
                    break;
                case "f28":
                    if (loc.equals("f28_1")) {
                        adLoc = "fv1803";
                    } else {
                        adLoc = "fv1804";
                    }
                    break;
                case "f29":
                    if (loc.equals("f29_1")) {
                        adLoc = "fv1805";
                    } else {
                        adLoc = "fv1806";
                    }
                    break;
                case "f30":
                    if (loc.equals("f30_1")) {
                        adLoc = "fv1807";
                    } else {
                        adLoc = "fv1808";
                    }
                    break;
                case "f31":
                    if (loc.equals("f31_1")) {
                        adLoc = "fv1809";
                    } else {
                        adLoc = "fv1810";
                    }
                    break;
                case "f34":
                    if (loc.equals("f34_1")) {
                        adLoc = "fv2001";
                    } else {
                        adLoc = "fv2002";
                    }
                    break;
                case "f36":
                    if (loc.equals("f36_1")) {
                        adLoc = "fv2101";
                    } else {
                        adLoc = "fv2102";
                    }
                    break;
                case "f38":
                    if (loc.equals("f38_1")) {
                        adLoc = "fv2201";
                    } else {
                        adLoc = "fv2202";
                    }
                    break;
            }
        }

        // The log line is written before the enable check, so it appears even when no request is
        // made.
        logAdStatus(CleanDataManager.getInstance().isAdEnabled(), adLoc);
        if (CleanDataManager.getInstance().isAdEnabled()) {
            AdSdk.getInstance().loadFullVideoAd(activity, adLoc, true, new AdSdk.FullVideoListener() {
                @Override
                public void onAdLoad(String codeId) {

                }

                @Override
                public void onAdShow(String codeId) {
                    // The shared per-page counter advances only when the video actually appears,
                    // which keeps this path in step with the interstitial one.
                    new PrefsHelper(AppContext.getContext(), SpKeys.adFileName).putValue("pref_record_current_" + pageCode, count + 1);
                }

                @Override
                public void onAdClick(String codeId) {

                }

                @Override
                public void onAdDismiss(String codeId) {
                    // With isF false the activity stays open after the video is closed.
                    if (isF) {
                        activity.finish();
                    }
                }

                @Override
                public void onVideoComplete(String codeId) {

                }

                @Override
                public void onVideoSkip(String codeId) {

                }

                @Override
                public void onReward(String codeId) {

                }

                @Override
                public void onError(String codeId, int code, String message) {

                    // Any load or show error finishes the activity even when isF is false.
                    activity.finish();
                }
            });
        }
    }


    /**
     * Returns the constant false, independent of CleanDataManager's isAdEnabled(), so callers that
     * branch on it always take the ads-on path.
     */
    public static boolean isAdDisabled() {
        return false;
    }
}
