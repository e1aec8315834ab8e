/*
 * Adapts the imported RewardVideoAD to the SDK's AdAdapter and AdRewarResponse contracts. load
 * reports the request, creates the vendor ad with a listener that maps its load result to
 * notifyLoaded or notifyError, attaches server-side verification options and starts loading. show
 * checks the object, activity and validity before storing the caller's listener and calling
 * showAD, so playback callbacks reach that listener only after a passing show. ECPM and win or
 * loss notices go to the vendor ad when it exists.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoAdapter extends AdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    private RewardVideoAD rewardVideoAd;
    private AdRewarResponse.AdRewardInteractionListener rewardListener;

    @Override
    public void load() {
        // Only a null adParam turns these into empty strings; getVendor supplies the user id used
        // for server-side verification.
        String userId = adParam == null ? "" : adParam.getVendor();
        String extraData = adParam == null ? "" : adParam.getExtraData();
        QBAdLog.d("GDTRewardVideoAdapter load unitId {} userId[{}] extra[{}]", getAdUnitId(), String.valueOf(userId), String.valueOf(extraData));
        // The request is reported before the vendor ad is created and loading starts.
        notifyRequest();

        rewardVideoAd = new RewardVideoAD(context, getAdUnitId(), new RewardVideoADListener() {
            @Override
            public void onADExpose() {
                QBAdLog.d("GDTRewardVideoAdapter onADExpose");
            }

            @Override
            public void onADShow() {
                QBAdLog.d("GDTRewardVideoAdapter onADShow " + RewardVideoAdapter.this);
                // rewardListener is set only in show, so callbacks before a passing show are
                // logged and dropped.
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {

                QBAdLog.d("GDTRewardVideoAdapter onReward " + RewardVideoAdapter.this+" "+map.toString());

                // A null listener means no show on this adapter stored one, so the reward is only
                // logged.
                if (rewardListener != null) {
                    rewardListener.onReward();
                } else {
                    QBAdLog.d("GDTRewardVideoAdapter onReward 回调到另外一个对象里面啦～");
                }

            }

            @Override
            public void onADClick() {
                QBAdLog.d("GDTRewardVideoAdapter onADClick");
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                QBAdLog.d("GDTRewardVideoAdapter onVideoComplete ");
                if (rewardListener != null) {
                    rewardListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                QBAdLog.d("GDTRewardVideoAdapter onADClose");
                if (rewardListener != null) {
                    rewardListener.onAdDismiss();
                }
            }

            @Override
            public void onADLoad() {
                QBAdLog.d("GDTRewardVideoAdapter onADLoad");
                // The adapter itself is passed as the loaded response, since it implements
                // AdRewarResponse.
                notifyLoaded(RewardVideoAdapter.this);
            }


            @Override
            public void onVideoCached() {
                QBAdLog.d("GDTRewardVideoAdapter onVideoCached");
            }

            @Override
            public void onError(AdError adError) {
                int code = adError.getErrorCode();
                String message = adError.getErrorMsg();
                QBAdLog.d("GDTRewardVideoAdapter onError code({}) message({}) = ", code, message);
                // Code 5012 goes to the show listener as a show error; every other code fails the
                // load through notifyError.
                switch (code) {
                    case 5012:
                        if (rewardListener != null) {
                            rewardListener.onAdShowError(code, message);
                        }
                        break;
                    default:
                        notifyError(code, message);
                        break;

                }

            }
        });
        // The user id and extra data are passed to the builder unchanged, including null values
        // from a present adParam.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setUserId(userId).setCustomData(extraData).build();
        rewardVideoAd.setServerSideVerificationOptions(options);
        rewardVideoAd.loadAD();
    }

    @Override
    public int getECPM() {
        // Returns 0 until load has created the vendor ad.
        if (rewardVideoAd != null) {
            return rewardVideoAd.getECPM();
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int winnerPrice, int reason, String winnerAdn) {
        // The base class is notified first, then the vendor ad if load created it.
        super.sendLossNotification(winnerPrice, reason, winnerAdn);
        if (rewardVideoAd != null) {
            rewardVideoAd.sendLossNotification(winnerPrice, reason, winnerAdn);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        super.sendWinNotification(price);
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(price);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void show(Activity activity, AdRewarResponse.AdRewardInteractionListener listener) {
        // notifyStartShow runs before the checks, so it fires even when show then fails with an
        // error code.
        notifyStartShow();
        if (rewardVideoAd == null) {
            // Each failed check reports an Err code to the given listener and returns without
            // storing it, leaving any earlier rewardListener in place.
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }
        if (!rewardVideoAd.isValid()) {
            listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return;
        }
        // The listener is stored only after all checks pass, just before showAD, so playback
        // callbacks reach it.
        rewardListener = listener;
        rewardVideoAd.showAD(activity);
    }

    @Override
    public void show(Activity activity, String scene, AdRewarResponse.AdRewardInteractionListener listener) {
        // The scene stays in config.scenario after this call, since the other show does not reset
        // it.
        config.scenario = scene;
        show(activity, listener);
    }

}
