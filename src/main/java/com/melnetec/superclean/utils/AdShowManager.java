/*
 * Keeps ads loaded ahead of time in a map keyed by ad id and shows them on request, from one
 * lazily created singleton. The private loaders ask AdLoader for a full-video, interstitial or
 * native express ad and put the result under its id when it arrives; a load error leaves the map
 * unchanged. showFullVideo and showInterstitial check the entry's type with instanceof, show it
 * with a listener and remove it, so each loaded ad is shown once. A native show with nothing
 * loaded fetches and shows an ad in one step instead of failing.
 */
package com.melnetec.superclean.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.common.android.library_common.util_common.ScreenUtils;
import com.melnetec.superclean.base.CleanDataManager;
import com.qb.adsdk.AdLoader;
import com.qb.adsdk.AdSlotParams;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.List;

/**
 * Preloads ads and shows them later, one ad per id. Loads run only when isAdEnabled() is true;
 * otherwise nothing is cached and the show methods return false.
 */
public class AdShowManager {

    /**
     * One response per id whatever its type. Loading a full video and an interstitial under the
     * same id keeps only the one that finished last.
     */
    private ArrayMap<String, AdResponse> adCache = new ArrayMap<>();

    private AdFullVideoResponse fullVideoAd;

    private AdInterstitialResponse interstitialAd;

    private AdNativeExpressResponse nativeExpressAd;

    private static final long EXPIRE_DURATION = 45 * 60 * 1000;

    private AdShowManager() { }


    /**
     * Stores the response under adId, replacing an earlier one. Errors leave any previous entry
     * untouched, so an older loaded ad can still be shown.
     */
    private void loadFullVideo(Context context, String adId) {
        if (!CleanDataManager.getInstance().isAdEnabled()) return;
        AdLoader.loadFullVideo(context, adId, null, new AdLoadListener<AdFullVideoResponse>() {
            @Override
            public void onLoaded(AdFullVideoResponse response) {
                fullVideoAd = response;
                adCache.put(adId, fullVideoAd);
            }

            @Override
            public void onError(String description, int code, String postId) {}

        });
    }

    private void loadInterstitial(Context context, String adId) {
        if (!CleanDataManager.getInstance().isAdEnabled()) return;
        // Ad width in dp: screen width minus the margins on both sides
        float width = ScreenUtils.px2dp(context, UIUtil.getScreenWidth(context)
                - ScreenUtils.dp2px(context, 40) * 2);
        // Width example: with 1080 px from UIUtil.getScreenWidth at density 3.0, each 40 dp margin is 120 px. That
        // leaves 840 px, passed on as 280 dp.
        AdLoader.loadInterstitial(context, adId,
                AdSlotParams.builder()
                        .setExpressSize(width, -2)
                        .build(),
                new AdLoadListener<AdInterstitialResponse>() {
                    @Override
                    public void onLoaded(AdInterstitialResponse response) {
                        interstitialAd = response;
                        adCache.put(adId, interstitialAd);
                    }

                    @Override
                    public void onError(String description, int code, String postId) {}

                });
    }

    public void preloadInterstitial(Context context, String adId) {
        loadInterstitial(context, adId);
    }

    /**
     * Requests a single ad at the screen width less 15 dp per side and keeps the first response.
     * Example: 1080 px at density 3.0 gives 45 px per margin, leaving 990 px, which is 330 dp.
     */
    private void loadNativeExpress(Context context, String adId) {
        if (!CleanDataManager.getInstance().isAdEnabled()) return;
        float width = ScreenUtils.px2dp(context, UIUtil.getScreenWidth(context) -
                ScreenUtils.dp2px(context, 15) * 2);
        AdLoader.loadNativeExpress(context, adId,
                AdSlotParams.builder()
                        .setExpressSize(width, -2)
                        .setAdCount(1)
                        .build(),
                new AdLoadListener<List< AdNativeExpressResponse>>() {
                    @Override
                    public void onLoaded(List< AdNativeExpressResponse> responses) {
                        nativeExpressAd = responses.get(0);
                        adCache.put(adId, nativeExpressAd);
                    }

                    @Override
                    public void onError(String description, int code, String postId) {

                    }

                });
    }

    public void preloadNativeExpress(Context context, String adId) {
        loadNativeExpress(context, adId);
    }

    public static AdShowManager getInstance() {
        return AdShowManager.AdShowManagerHolder.instance;
    }

    private static final class AdShowManagerHolder {
        private static final AdShowManager instance = new AdShowManager();
    }


    public void preloadFullVideo(Context context, String adId) {
        loadFullVideo(context, adId);
    }

    /**
     * Returns true as soon as the ad is handed to show, not when it ends; the listener later gets
     * onClose(true) on dismissal or on a show error. If the id holds no full video, including when
     * it holds another ad type, the method returns false and leaves the entry.
     */
    public boolean showFullVideo(Activity activity, String adId, AdCloseListener listener) {
        if (adCache.get(adId) instanceof AdFullVideoResponse) {
            fullVideoAd = (AdFullVideoResponse) adCache.get(adId);
            if (fullVideoAd != null) {
                fullVideoAd.show(activity, new AdFullVideoResponse.AdFullVideoInteractionListener() {
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdDismiss() {
                        if (listener != null) {
                            listener.onClose(true);
                        }
                    }

                    @Override
                    public void onAdShowError(int code, String description) {
                        if (listener != null) {
                            listener.onClose(true);
                        }
                    }

                    @Override
                    public void onSkip() {

                    }
                });
                // Removed right after show starts, so a repeated call for the id returns false
                // rather than showing the same ad twice.
                fullVideoAd = null;
                adCache.remove(adId);
                return true;
            }
        }
        return false;
    }

    /**
     * Same contract as showFullVideo, but it passes onClose(false), so one AdCloseListener can
     * tell which kind of ad closed.
     */
    public boolean showInterstitial(Activity activity, String adId, final AdShowManager.AdCloseListener listener) {
        if (adCache.get(adId) instanceof AdInterstitialResponse) {
            interstitialAd = (AdInterstitialResponse) adCache.get(adId);
            if (interstitialAd != null) {
                interstitialAd.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdDismiss() {
                        if (listener != null) {
                            listener.onClose(false);
                        }
                    }

                    @Override
                    public void onAdShowError(int code, String description) {
                        if (listener != null) {
                            listener.onClose(false);
                        }
                    }
                });
                interstitialAd = null;
                adCache.remove(adId);
                return true;
            }
        }
        return false;
    }

    /**
     * Loads one native ad and shows it as soon as it arrives, without caching it. On error the
     * group becomes INVISIBLE and keeps its layout space. group must be non-null because its
     * context is read before the load. The width here uses 40 dp margins, not the 15 dp of
     * loadNativeExpress.
     */
    private void loadAndShowNativeExpress(final ViewGroup group, String adId, final AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
        AdLoadListener loadListener = new AdLoadListener<List<AdNativeExpressResponse>>() {
            @Override
            public void onLoaded(List<AdNativeExpressResponse> responses ) {
                responses.get(0).show(group, listener);
            }

            @Override
            public void onError(String description, int code, String postId) {
                if (group != null) {
                    group.setVisibility(View.INVISIBLE);
                }
            }

        };
        float screenWidth = UIUtil.getScreenWidth(group.getContext());
        float padding = ScreenUtils.dp2px(group.getContext(), 40);
        float expressWidth = ScreenUtils.px2dp(group.getContext(), screenWidth - padding * 2);
        AdSlotParams adSlotParams = AdSlotParams.builder().
                setExpressSize(expressWidth, -2).
                setAdCount(1).
                build();

        AdLoader.loadNativeExpress(group.getContext(),adId, adSlotParams, loadListener);
    }

    /**
     * Any non-null entry is cast to a native response, so the id must not hold a loaded full video
     * or interstitial. The entry is removed after showing, so the next call for the id loads a
     * fresh ad.
     */
    public void showNativeExpress(final ViewGroup group, String adId, final AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
        // Show a preloaded ad if there is one, otherwise load and show it now
        if (adCache.get(adId) != null) {
            nativeExpressAd = (AdNativeExpressResponse) adCache.get(adId);
            nativeExpressAd.show(group, listener);
            interstitialAd = null;
            adCache.remove(adId);
        } else {
            loadAndShowNativeExpress(group, adId, listener);
        }
    }

    /**
     * isFullVideo is true from showFullVideo and false from showInterstitial and from
     * AdCacheManager.showInterstitialFromQueue.
     */
    public interface AdCloseListener {
        void onClose(boolean isFullVideo);
    }
}
