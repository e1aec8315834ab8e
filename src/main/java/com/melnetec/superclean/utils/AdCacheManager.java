/*
 * Loads ads through the SDK's AdLoader and keeps them for a later show, all from one lazily
 * created singleton. Full-video loads and cache-style interstitial loads store the response in
 * adCache under its ad id. Queue-style interstitial loads and all native loads offer it to one of
 * two FIFO queues instead. Loads that carry an event post it on the EventBus after storing the ad:
 * with adId on success, or adId plus AD_LOAD_ERROR on failure, so a subscriber knows when to call
 * a show method. Queue show methods poll the oldest ad without matching the id, while the
 * map-based show finds nothing until a load for that id has finished.
 */
package com.melnetec.superclean.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.common.android.library_common.util_common.ScreenUtils;
import com.melnetec.superclean.activity.ads.InterstitialAdListener;
import com.melnetec.superclean.activity.ads.NativeExpressAdListener;
import com.melnetec.superclean.bean.eventtypes.ET_ADShow;
import com.melnetec.superclean.bean.eventtypes.ET_FullADShow;
import com.melnetec.superclean.bean.eventtypes.ET_HomeInterADShow;
import com.melnetec.superclean.bean.eventtypes.ET_InterADShow;
import com.melnetec.superclean.bean.eventtypes.ET_NativeADShow;
import com.qb.adsdk.AdLoader;
import com.qb.adsdk.AdSlotParams;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AdCacheManager {
    /**
     * Holds one full-video or interstitial response per ad id. A second successful load for the
     * same id replaces the first. Entries leave the map when shown by showFullVideo or when handed
     * back through storeToCache.
     */
    private ArrayMap<String, AdResponse> adCache = new ArrayMap<>();

    /**
     * Native express ads in arrival order. Each native load offers only the first response of its
     * list, and both native show methods poll from the head whatever id they are given.
     */
    private Queue<AdNativeExpressResponse> nativeQueue = new LinkedList<>();

    /**
     * Filled by both loadInterstitialToQueue and loadHomeInterstitialToQueue. Ads from the two are
     * therefore mixed and come out in the order their loads finished.
     */
    private Queue<AdInterstitialResponse> interstitialQueue = new LinkedList<>();

    /**
     * Read and written only by showFullVideo, which touches an id's flag only when the id already
     * has one: false after a show, true when the cached entry is null.
     */
    private ArrayMap<String, Boolean> pendingFlags = new ArrayMap<>();

    /**
     * Working reference set by storeToCache and showFullVideo. showFullVideo clears it once the ad
     * has been shown or handed back.
     */
    private AdFullVideoResponse fullVideoAd;

    private AdInterstitialResponse interstitialAd;

    private AdNativeExpressResponse nativeAd;

    private AdCacheManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance on the first call, and class initialisation
     * guarantees it is created exactly once even if several threads call at the same time.
     */
    public static AdCacheManager getInstance() {
        return AdCacheManager.AdCacheManagerHolder.instance;
    }

    private static final class AdCacheManagerHolder {
        private static final AdCacheManager instance = new AdCacheManager();
    }


    /**
     * Loads a full-screen video ad with no slot parameters and caches it under adId, then posts
     * ET_FullADShow non-sticky, so only subscribers registered at that moment receive it. A null
     * response is neither cached nor announced. One event object serves both callbacks, and its id
     * is set just before posting.
     */
    public void loadFullVideoToCache(Context context, String adId) {
        final ET_FullADShow event = new ET_FullADShow();
        AdLoader.loadFullVideo(context, adId, null, new AdLoadListener<AdFullVideoResponse>() {
            @Override
            public void onLoaded(AdFullVideoResponse response) {
                if (response != null) {
                    adCache.put(adId, response);
                    event.setAdId(adId);
                    EventBus.getDefault().post(event);
                }
            }
            @Override
            public void onError(String description, int code, String postId) {
                // Subscribers recognise a failed load by this suffix on the ad id
                event.setAdId(adId + "AD_LOAD_ERROR");
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Same flow as loadFullVideoToCache but for an interstitial, reported as ET_ADShow.
     * preloadNativeExpress and preloadFullVideo post that event type too, so a subscriber can tell
     * these loads apart only by the ad id.
     */
    public void loadInterstitialToCache(Context context, String adId) {
        // Width in dp is the screen width less 40 dp on each side. Example: 1080 px at density
        // 2.75 gives 110 px per margin, leaving 860 px, about 313 dp.
        float width = ScreenUtils.px2dp(context, UIUtil.getScreenWidth(context)
                - ScreenUtils.dp2px(context, 40) * 2);
        final ET_ADShow event = new ET_ADShow();
        AdLoader.loadInterstitial(context, adId,
                AdSlotParams.builder()
                        .setExpressSize(width, -2)
                        .build(),
                new AdLoadListener<AdInterstitialResponse>() {
                    @Override
                    public void onLoaded(AdInterstitialResponse response) {
                        if (response!= null) {
                            adCache.put(adId, response);
                            event.setAdId(adId);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onError(String description, int code, String postId) {
                        event.setAdId(adId+"AD_LOAD_ERROR");
                        EventBus.getDefault().post(event);
                    }

                });
    }

    /**
     * Queues the ad instead of caching it by id. It posts ET_InterADShow sticky, since the screen
     * that waits for it (sticky subscribers) may open only after the outcome; the home variant
     * posts ET_HomeInterADShow.
     */
    public void loadInterstitialToQueue(Context context, String adId) {
        float width = ScreenUtils.px2dp(context, UIUtil.getScreenWidth(context)
                - ScreenUtils.dp2px(context, 40) * 2);
        final ET_InterADShow event = new ET_InterADShow();
        AdLoader.loadInterstitial(context, adId,
                AdSlotParams.builder()
                        .setExpressSize(width, -2)
                        .build(),
                new AdLoadListener<AdInterstitialResponse>() {
                    @Override
                    public void onLoaded(AdInterstitialResponse response) {
                        if (response != null) {
                            // The ad is offered before the sticky event goes out, so a subscriber
                            // reacting to the event can poll it straight away.
                            interstitialQueue.offer(response);
                            event.setAdId(adId);
                            EventBus.getDefault().postSticky(event);
                            Log.i("AdStoreToCache", "inter ad onLoaded");
                        }
                    }

                    @Override
                    public void onError(String description, int code, String postId) {
                        event.setAdId(adId+"AD_LOAD_ERROR");
                        EventBus.getDefault().postSticky(event);
                        Log.i("AdStoreToCache", "inter ad onError:"+description);
                    }

                });
    }

    /**
     * Same as loadInterstitialToQueue apart from the event type. Because both share
     * interstitialQueue, a subscriber to ET_HomeInterADShow that then polls gets whichever
     * interstitial arrived first, which may come from the other method.
     */
    public void loadHomeInterstitialToQueue(Context context, String adId) {
        float width = ScreenUtils.px2dp(context, UIUtil.getScreenWidth(context)
                - ScreenUtils.dp2px(context, 40) * 2);
        final ET_HomeInterADShow event = new ET_HomeInterADShow();
        AdLoader.loadInterstitial(context, adId,
                AdSlotParams.builder()
                        .setExpressSize(width, -2)
                        .build(),
                new AdLoadListener<AdInterstitialResponse>() {
                    @Override
                    public void onLoaded(AdInterstitialResponse response) {
                        if (response != null) {
                            interstitialQueue.offer(response);
                            event.setAdId(adId);
                            EventBus.getDefault().postSticky(event);
                            Log.i("AdStoreToCache", "inter ad onLoaded");
                        }
                    }

                    @Override
                    public void onError(String description, int code, String postId) {
                        event.setAdId(adId+"AD_LOAD_ERROR");
                        EventBus.getDefault().postSticky(event);
                        Log.i("AdStoreToCache", "inter ad onError:"+description);
                    }

                });
    }

    /**
     * Loads native express ads sized to the screen width less 15 dp per side. Only the first
     * response of the list is queued, then ET_NativeADShow is posted non-sticky. A null list posts
     * nothing.
     */
    public void loadNativeExpressWithEvent(Context context, String adId) {
        // Example: 720 px at density 2.0 gives 30 px per margin, leaving 660 px, which is 330 dp.
        float width = ScreenUtils.px2dp(context, UIUtil.getScreenWidth(context) -
                ScreenUtils.dp2px(context, 15) * 2);
        final ET_NativeADShow event = new ET_NativeADShow();
        AdLoader.loadNativeExpress(context, adId,
                AdSlotParams.builder()
                        .setExpressSize(width, -2)
                        .build(),
                new AdLoadListener<List< AdNativeExpressResponse>>() {
                    @Override
                    public void onLoaded(List< AdNativeExpressResponse> responses) {
                        if (responses != null) {
                            nativeQueue.offer(responses.get(0));
                            event.setAdId(adId);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onError(String description, int code, String postId) {
                        event.setAdId(adId+"AD_LOAD_ERROR");
                        EventBus.getDefault().post(event);
                    }

                });
    }

    /**
     * Silent variant: it queues the first response but posts no event and ignores errors. A caller
     * learns of the ad only by polling through a native show method later.
     */
    public void loadNativeExpressToQueue(Context context, String adId) {
        float width = ScreenUtils.px2dp(context, UIUtil.getScreenWidth(context) -
                ScreenUtils.dp2px(context, 15) * 2);
        AdLoader.loadNativeExpress(context, adId,
                AdSlotParams.builder()
                        .setExpressSize(width, -2)
                        .build(),
                new AdLoadListener<List< AdNativeExpressResponse>>() {
                    @Override
                    public void onLoaded(List< AdNativeExpressResponse> responses) {
                        if (responses != null) {
                            nativeQueue.offer(responses.get(0));
                        }
                    }

                    @Override
                    public void onError(String description, int code, String postId) {}

                });
    }

    /**
     * Queues into nativeQueue like loadNativeExpressWithEvent but reports through ET_ADShow. The
     * ad never reaches adCache, so storeToCache and showFullVideo cannot see it.
     */
    public void preloadNativeExpress(Context context, String adId) {
        float width = ScreenUtils.px2dp(context, UIUtil.getScreenWidth(context) -
                ScreenUtils.dp2px(context, 15) * 2);
        final ET_ADShow event = new ET_ADShow();
        AdLoader.loadNativeExpress(context, adId,
                AdSlotParams.builder()
                        .setExpressSize(width, -2)
                        .build(),
                new AdLoadListener<List< AdNativeExpressResponse>>() {
                    @Override
                    public void onLoaded(List< AdNativeExpressResponse> responses) {
                        if (responses != null) {
                            nativeQueue.offer(responses.get(0));
                            event.setAdId(adId);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onError(String description, int code, String postId) {
                        event.setAdId(adId+"AD_LOAD_ERROR");
                        EventBus.getDefault().post(event);
                    }

                });
    }

    /**
     * Same as loadFullVideoToCache except the event posted is ET_ADShow, the type the interstitial
     * and native preloads also use.
     */
    public void preloadFullVideo(Context context, String adId) {
        final ET_ADShow event = new ET_ADShow();
        AdLoader.loadFullVideo(context, adId, null, new AdLoadListener<AdFullVideoResponse>() {
            @Override
            public void onLoaded(AdFullVideoResponse response) {
                if (response != null) {
                    adCache.put(adId, response);
                    event.setAdId(adId);
                    EventBus.getDefault().post(event);
                }
            }
            @Override
            public void onError(String description, int code, String postId) {
                event.setAdId(adId+"AD_LOAD_ERROR");
                EventBus.getDefault().post(event);
            }

        });
    }


    /**
     * Hands an unshown cached full-video or interstitial ad back to the SDK through its own
     * storeToCache and drops it from adCache, so showFullVideo for that id then returns false. Ids
     * with no entry are ignored. instanceof is false for null, so the inner null checks always
     * pass.
     */
    public void storeToCache(String adId) {
        if (adCache.get(adId) instanceof AdFullVideoResponse) {
            fullVideoAd = (AdFullVideoResponse) adCache.get(adId);
            if (fullVideoAd != null) {
                fullVideoAd.storeToCache();
                adCache.remove(adId);
            }
        } else if (adCache.get(adId) instanceof AdInterstitialResponse) {
            interstitialAd = (AdInterstitialResponse) adCache.get(adId);
            if (interstitialAd != null) {
                interstitialAd.storeToCache();
                adCache.remove(adId);
            }
        }
    }


    /**
     * Returns true only when a cached full video for adId was handed to show. The listener gets
     * onResult(true) later, on dismissal and also on a show error, not at return time. A null
     * activity gives the ad back to the SDK cache and returns false, and so does an id with no
     * cached full video.
     */
    public boolean showFullVideo(Activity activity, String adId, AdResultListener listener) {
        if (adCache.get(adId) instanceof AdFullVideoResponse) {
            fullVideoAd = (AdFullVideoResponse) adCache.get(adId);
            if (fullVideoAd != null) {
                if (activity != null) {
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
                                listener.onResult(true);
                            }
                        }

                        @Override
                        public void onAdShowError(int code, String description) {
                            if (listener != null) {
                                listener.onResult(true);
                            }
                        }

                        @Override
                        public void onSkip() {

                        }
                    });
                    // Dropped right after show starts, so a second call for the same id returns
                    // false instead of showing the same response again.
                    fullVideoAd = null;
                    adCache.remove(adId);
                    if (pendingFlags.get(adId) != null) {
                        pendingFlags.put(adId, false);
                    }
                    return true;
                } else {
                    // No activity to show in: hand the ad back to the SDK cache
                    fullVideoAd.storeToCache();
                    fullVideoAd = null;
                    adCache.remove(adId);
                }
            } else {
                adCache.remove(adId);
                if (pendingFlags.get(adId) != null) {
                    pendingFlags.put(adId, true);
                }
            }
        }
        return false;
    }

    /**
     * Polls the oldest queued interstitial; adId plays no part in the choice. With an empty queue
     * nothing is shown and the listener is never called. Dismissal and show errors both report
     * onClose(false).
     */
    public void showInterstitialFromQueue(Activity activity, String adId, AdShowManager.AdCloseListener listener) {
        // poll removes the ad at once, so it is consumed even if the show then fails.
        AdInterstitialResponse response = interstitialQueue.poll();
        if (response != null) {
            response.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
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
        }
    }

    /**
     * Same queue handling as showInterstitialFromQueue, but every interaction callback is
     * forwarded to the InterstitialAdListener, with the show error's code and description passed
     * on unchanged.
     */
    public void showInterstitialFromQueueWithCallback(Activity activity, String adId, InterstitialAdListener listener) {
        AdInterstitialResponse response = interstitialQueue.poll();
        if (response != null) {
            response.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    Log.i("AdStoreToCache", "inter ad onAdShow");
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
                    Log.i("AdStoreToCache", "inter ad onAdDismiss");
                }

                @Override
                public void onAdShowError(int code, String description) {
                    if (listener != null) {
                        listener.onAdShowError(code, description);
                    }
                    Log.i("AdStoreToCache", "inter ad onAdShowError:"+description);
                }
            });
        }
    }

    /**
     * Polls the oldest native ad, makes the container visible and renders the ad into it. The
     * container is set to GONE again on dismissal or on a show error. With an empty queue nothing
     * changes, container visibility included.
     */
    public void showNativeFromQueue(ViewGroup container, String adId, AdResultListener listener) {
        AdNativeExpressResponse response = nativeQueue.poll();
        if (response != null) {
            Log.i("AdStoreToCache", "mNativeResponseQueue size:"+nativeQueue.size());
            container.setVisibility(View.VISIBLE);
            Log.i("AdStoreToCache", "native ad start show");
            response.show(container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.i("AdStoreToCache", "native ad onAdShow");
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdDismiss(AdNativeExpressResponse response) {
                    container.setVisibility(View.GONE);
                }

                @Override
                public void onAdShowError(int code, String description) {
                    container.setVisibility(View.GONE);
                    Log.i("AdStoreToCache", "native ad onAdShowError:"+description);
                }
            });
        }
    }

    /**
     * Same rendering as showNativeFromQueue, with each callback also forwarded. On dismissal or
     * error the container is hidden before the listener runs, so the listener already sees it
     * GONE.
     */
    public void showNativeFromQueueWithCallback(ViewGroup container, String adId, NativeExpressAdListener listener) {
        AdNativeExpressResponse response = nativeQueue.poll();
        if (response != null) {
            Log.i("AdStoreToCache", "mNativeResponseQueue size:"+nativeQueue.size());
            container.setVisibility(View.VISIBLE);
            Log.i("AdStoreToCache", "native ad start show");
            response.show(container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.i("AdStoreToCache", "native ad onAdShow");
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
                public void onAdDismiss(AdNativeExpressResponse dismissedResponse) {
                    container.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onAdDismiss(dismissedResponse);
                    }
                }

                @Override
                public void onAdShowError(int code, String description) {
                    container.setVisibility(View.GONE);
                    Log.i("AdStoreToCache", "native ad onAdShowError:"+description);
                    if (listener != null) {
                        listener.onAdShowError(code, description);
                    }
                }
            });
        }
    }

    /**
     * Outcome callback for showFullVideo, which passes true both after dismissal and after a show
     * error.
     */
    public interface AdResultListener {
        void onResult(boolean isSuccessed);
    }

    public interface AdClosedListener {
        void onClosed(boolean needAddEnter);
    }
}
