/*
 * Loads draw video ads through KsAdSDK and gives the caller one response object for each ad
 * returned. load checks the load manager and the numeric unit id, then reports the request. It
 * asks for as many ads as adParam's sequence and passes a list of KsDrawVideoResponse to
 * notifyLoaded. Each response keeps its own KsDrawAd and reports that ad's ECPM; its show binds
 * the listener and puts the ad's view in the container. The adapter itself reports an ECPM of 0
 * and ignores win and loss notices.
 */
package com.qb.adsdk.kuaishou;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdResponseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手 Draw 视频信息流适配器，每个广告一个响应
 */
public class KsDrawFeedAdapter extends AdAdapter<AdDrawVideoResponse.AdDrawVideoInteractionListener, List<AdDrawVideoResponse>> {

    @Override
    public void load() {
        QBAdLog.d("KsDrawFeedAdapter load unitId {}", getAdUnitId());
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // parseUnitId gives 0 for an id that is null, empty, not a number or too large for a long,
        // so 0 marks a bad configuration here.
        long unitId = KsInterstitialAdapter.parseUnitId(getAdUnitId());
        if (loadManager == null || unitId == 0) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }
        // This runs only after both checks pass, so a bad configuration reports error -98 and no
        // request is reported.
        notifyRequest();
        // With no adParam one ad is requested; otherwise the sequence value is the count, e.g. a
        // sequence of 3 asks for up to 3 ads.
        int count = adParam == null ? 1 : adParam.getSequence();
        loadManager.loadDrawAd(new KsScene.Builder(unitId).adNum(count).build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                QBAdLog.d("KsDrawFeedAdapter onError code({}) message({}) = ", code, msg);
                notifyError(code, msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                // A null or empty list is reported as no fill with -30002 rather than as an empty
                // success.
                if (list == null || list.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                // The SDK's list order is kept, and every response points back to this adapter.
                List<AdDrawVideoResponse> responses = new ArrayList<>(list.size());
                for (KsDrawAd drawAd : list) {
                    responses.add(new KsDrawVideoResponse(KsDrawFeedAdapter.this, drawAd));
                }
                notifyLoaded(responses);
            }
        });
    }

    @Override
    public int getECPM() {
        // Always 0 at the adapter level; prices are read per ad from each response.
        return 0;
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adnId) {
    }

    public static class KsDrawVideoResponse extends AdResponseWrapper implements AdDrawVideoResponse {
        private KsDrawAd drawAd;

        public KsDrawVideoResponse(AdAdapter<?, ?> adapter, KsDrawAd drawAd) {
            super(adapter);
            this.drawAd = drawAd;
        }

        @Override
        public int getECPM() {
            return drawAd.getECPM();
        }

        /**
         * Nothing is released; the response keeps its KsDrawAd.
         */
        @Override
        public void destroy() {
        }

        @Override
        public void show(ViewGroup container, AdDrawVideoInteractionListener listener) {
            // The listener is set again on each show, replacing any earlier one; only click, show
            // and play errors reach the caller.
            drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    QBAdLog.d("KsDrawFeedAdapter onAdClicked");
                    listener.onAdClick();
                }

                @Override
                public void onAdShow() {
                    QBAdLog.d("KsDrawFeedAdapter onAdShow");
                    listener.onAdShow();
                }

                @Override
                public void onVideoPlayStart() {
                }

                @Override
                public void onVideoPlayPause() {
                }

                @Override
                public void onVideoPlayResume() {
                }

                @Override
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayError() {
                    listener.onAdShowError(-30001, "视频错误");
                }
            });
            View view = drawAd.getDrawView(container.getContext());
            // A view can have only one parent, so the ad view is detached first; showing the same
            // response in a second container moves the view there instead of making addView throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Clears the container so the ad view ends up as its only child.
            container.removeAllViews();
            container.addView(view);
        }
    }
}
