/*
 * Adapts TTAdSdk full-screen video ads to the SDK's AdAdapter and AdFullVideoResponse contracts,
 * so the adapter itself is the response handed to listeners. load() requests an ad with a portrait
 * slot and, on success, keeps the ad object and reports the adapter as loaded. show() needs a
 * successful load first and forwards the ad's show, click, close, complete and skip callbacks to
 * the caller's listener. The bidding hooks do nothing, and the eCPM is reported as 0.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

/**
 * 全屏广告适配器
 */
public class TTFullVideoAdapter extends AdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse>
        implements AdFullVideoResponse {

    /**
     * Null until onFullScreenVideoAdLoad runs, so show() fails with AD_SHOW_FAIL_NO_OBJECT before
     * any successful load. A later successful load replaces it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    @Override
    public void load() {
        QBAdLog.d("TTFullVideoAdapter load unitId {}", getAdUnitId());
        // The request is reported before the slot is built and sent, so every load call is
        // recorded whatever its outcome.
        notifyRequest();

        AdSlotParams params = this.adParam;
        // The slot's user ID is the adParam vendor value, or empty when no params are set.
        String userID = params == null ? "" : params.getVendor();
        // 创建广告位置
        // 创建TT广告资源类型
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdUnitId())
                .setSupportDeepLink(true)
                // 设置期望视频的大小
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userID)
                .setOrientation(1)
                .build();

        // 获取广告中介
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // 赋值广告加载接口  设置广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTFullVideoAdapter onError code({}) message({}) = ", code, message);
                // Load errors are passed on with TTAdSdk's own code and message, unchanged.
                notifyError(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                QBAdLog.d("TTFullVideoAdapter onFullScreenVideoAdLoad");
                fullScreenVideoAd = ad;
                // The adapter, not the TTAdSdk ad, is handed on as the loaded response, so later
                // show calls go through this class.
                notifyLoaded(TTFullVideoAdapter.this);
            }

            // The caching callbacks only log; the ad is reported as loaded at
            // onFullScreenVideoAdLoad without waiting for the cache.
            @Override
            public void onFullScreenVideoCached() {
                QBAdLog.d("TTFullVideoAdapter onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                QBAdLog.d("TTFullVideoAdapter onFullScreenVideoCached");
            }
        });

    }

    @Override
    public boolean show(Activity activity, final AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        // notifyStartShow runs even when a check below rejects the show.
        notifyStartShow();

        // A failure is reported both through listener.onAdShowError and a false return. A missing
        // ad is checked first, then an unavailable activity.
        if (fullScreenVideoAd == null) {
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(err.code, err.msg);
            return false;
        } else if (!ActivityUtils.isAvailable(activity)) {
            Err err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
            listener.onAdShowError(err.code, err.msg);
            return false;
        }
        // The interaction listener is set again on each show, so only the latest caller's listener
        // receives the events.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("TTFullVideoAdapter onAdShow");
                listener.onAdShow();
            }

            // A click on the video bar is what this adapter reports as an ad click.
            @Override
            public void onAdVideoBarClick() {
                QBAdLog.d("TTFullVideoAdapter onAdVideoBarClick");
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("TTFullVideoAdapter onAdClose");
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                QBAdLog.d("TTFullVideoAdapter onVideoComplete");
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                QBAdLog.d("TTFullVideoAdapter onSkippedVideo");
                listener.onSkip();
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity);
        // A true result means the show was handed to TTAdSdk; onAdShow is what reports the ad
        // actually appearing.
        return true;
    }

    @Override
    public boolean show(Activity activity, String scene,
                        AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        // The scene goes into the shared config, so it stays set for later shows.
        config.scenario = scene;
        // Delegates to the two-argument show, so the same checks and callbacks apply.
        return show(activity, listener);
    }

    @Override
    public int getECPM() {
        // Always 0: no price is read from the TTAdSdk ad, so bidding code gets no eCPM from this
        // adapter.
        return 0;
    }

    /**
     * Both bidding notifications are accepted and ignored.
     */
    @Override
    public void sendLossNotification(int winECPM, int lossReason, String winAdnId) {

    }

    @Override
    public void sendWinNotification(int secondECPM) {

    }
}
