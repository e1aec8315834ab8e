/*
 * Loads and shows a rewarded video ad through KsAdSDK, acting both as the adapter and as the
 * response it hands back on load. load checks the SDK and the numeric unit id, reports the
 * request, and asks for a scene that carries the vendor and extra data for reward callbacks. The
 * first ad of a non-empty result is kept in rewardVideoAd, and notifyLoaded passes this object on.
 * show relies on that field, checks the activity and the ad's validity, then maps the SDK's
 * playback callbacks onto the caller's listener. Bid win and loss reports are forwarded to the
 * same held ad.
 */
package com.qb.adsdk.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsRewardVideoAdapter extends AdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    /**
     * Set only by a successful load and null before that; getECPM, the bid reports and show each
     * handle the null case.
     */
    private KsRewardVideoAd rewardVideoAd;

    @Override
    public void load() {

        QBAdLog.d("KsRewardVideoAdapter load unitId {}", getAdUnitId());
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A missing load manager is reported with the same code as a bad id, before any request is
        // counted.
        if (loadManager == null) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }

        // An unparsable id becomes 0 and is rejected like an explicit 0.
        long unitId;
        try {
            unitId = Long.parseLong(getAdUnitId());
        } catch (Exception e) {
            unitId = 0L;
        }
        if (unitId == 0) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }


        notifyRequest();


        // Without adParam both values become empty strings, so the map always holds the same two
        // keys.
        String vendor = adParam == null ? "" : adParam.getVendor();
        String extraData = adParam == null ? "" : adParam.getExtraData();

        Map<String, String> map = new HashMap<>(2);
        map.put("thirdUserId", vendor);
        map.put("extraData", extraData);

        // The map travels with the scene as reward callback extra data; onError forwards the SDK's
        // code and message unchanged.
        loadManager.loadRewardVideoAd(new KsScene.Builder(unitId).screenOrientation(1).rewardCallbackExtraData(map).build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                QBAdLog.d("ksSplashAdapter onError code({}) message({}) = ", i, s);
                notifyError(i, s);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // A null or empty list produces neither a loaded nor an error notification from
                // this callback; from a longer list only the first ad is kept.
                if (list != null && list.size() > 0) {
                    rewardVideoAd = list.get(0);
                    notifyLoaded(KsRewardVideoAdapter.this);
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                QBAdLog.d("ksSplashAdapter onRewardVideoResult");
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getECPM() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.getECPM();
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int ver, int winType, String currentType) {
        super.sendLossNotification(ver, winType, currentType);
        if (rewardVideoAd != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = ver;
            int adnNetworkRitId = 0;
            // winType 1 reports 2 and every other value reports 0, with ver as the winning ecpm.
            switch (winType) {
                case 1:
                    adnNetworkRitId = 2;
                    break;
                case 3:
                    adnNetworkRitId = 0;
                    break;
            }
            rewardVideoAd.reportAdExposureFailed(adnNetworkRitId, reason);
        }
    }

    @Override
    public void sendWinNotification(int ver) {
        super.sendWinNotification(ver);
        // ver is handed to the SDK as the bid price after the base class records the win.
        if (rewardVideoAd != null) {
            rewardVideoAd.setBidEcpm(ver);
        }
    }

    @Override
    public void show(Activity activity, AdRewarResponse.AdRewardInteractionListener listener) {


        // notifyStartShow runs before any check, so a start is signalled even when a check below
        // stops the show.
        notifyStartShow();
        // The checks run in order: no loaded ad, an unusable activity, then an ad the SDK reports
        // as not enabled. Each sends its Err code and message to the listener and stops.
        if (rewardVideoAd == null) {
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(err.code, err.msg);
            return;
        }

        if (!ActivityUtils.isAvailable(activity)) {
            Err err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
            listener.onAdShowError(err.code, err.msg);
            return;
        }

        if (!rewardVideoAd.isAdEnable()) {
            Err err = Err.AD_SHOW_NOT_VALID;
            listener.onAdShowError(err.code, err.msg);
            return;
        }

        // The SDK's callbacks map as follows: start to onAdShow, end to onVideoComplete, reward
        // verification to onReward, page dismissal to onAdDismiss, and playback error to a fixed
        // error. Step verification and skipping are only logged.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                QBAdLog.d("KsRewardVideoAdapter onAdClicked");
                listener.onAdClick();
            }

            @Override
            public void onPageDismiss() {
                QBAdLog.d("KsRewardVideoAdapter onPageDismiss");
                listener.onAdDismiss();
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {
                QBAdLog.d("KsRewardVideoAdapter onRewardStepVerify {} {}", i, i1);
            }

            @Override
            public void onRewardVerify() {
                QBAdLog.d("KsRewardVideoAdapter onRewardVerify");
                listener.onReward();
            }

            @Override
            public void onVideoPlayEnd() {
                QBAdLog.d("KsRewardVideoAdapter onVideoPlayEnd");
                listener.onVideoComplete();
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                QBAdLog.d("KsRewardVideoAdapter onVideoPlayError");
                // The SDK's two error values are not passed on; the listener always receives
                // -30001 with a fixed message.
                listener.onAdShowError(-30001,"视频错误");
            }

            @Override
            public void onVideoPlayStart() {
                QBAdLog.d("KsRewardVideoAdapter onVideoPlayStart");
                listener.onAdShow();
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                QBAdLog.d("KsRewardVideoAdapter onVideoSkipToEnd");
            }
        });

        // Sound is turned on for playback.
        KsVideoPlayConfig videoConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true).build();


        rewardVideoAd.showRewardVideoAd(activity, videoConfig);


    }

    @Override
    public void show(Activity activity, String s, AdRewarResponse.AdRewardInteractionListener listener) {
        // The scenario is stored on the adapter's config before the normal show.
        config.scenario = s;
        show(activity, listener);
    }


}
