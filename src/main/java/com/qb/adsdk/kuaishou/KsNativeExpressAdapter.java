/*
 * Loads feed-style express ads through KsAdSDK's load manager and wraps each loaded KsFeedAd in a
 * response that can place its view into a container. load checks the SDK and the numeric unit id,
 * then reports the request. It builds a KsScene from the optional count and size parameters and
 * hands any non-empty result list to the subclass through onFeedLoaded, so subclasses decide how
 * list items become responses. KsNativeExpressResponse forwards bid win and loss reports to its
 * own KsFeedAd. On its first show it attaches the SDK interaction callbacks and caches the feed
 * view for later shows.
 */
package com.qb.adsdk.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.AdInfo;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdResponseWrapper;
import com.qb.adsdk.util.DensityUtils;

import java.util.List;

public abstract class KsNativeExpressAdapter<R> extends AdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, R> {

    @Override
    public void load() {

        QBAdLog.d("KsNativeExpressAdapter load unitId {}", getAdUnitId());
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A missing load manager is reported with the same code and message as a bad unit id, and
        // no request is counted.
        if (loadManager == null) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }

        long unitId;
        // Any unparsable id falls back to 0, so a malformed id and a literal "0" both end at the
        // error below; for example "abc" gives 0 and fails, while "12345" passes.
        try {
            unitId = Long.parseLong(getAdUnitId());
        } catch (Exception e) {
            unitId = 0L;
        }
        if (unitId == 0) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }


        // notifyRequest is reached only after both checks pass, so failed validation never counts
        // as a request.
        notifyRequest();

        // Without adParam one ad is requested and both sizes stay at the -1 and -2 markers, which
        // leave the scene's width and height unset.
        int sequence = adParam == null ? 1 : adParam.getSequence();
        float expressViewWidth = adParam == null ? -1 : adParam.getWidth();
        float expressViewHeight = adParam == null ? -2 : adParam.getHeight();

        KsScene.Builder builder = new KsScene.Builder(unitId).adNum(sequence);

        // Only values other than the markers are converted from dp to px with the adapter's
        // context; a width of 0 is not a marker and is passed on as a converted 0.
        if (expressViewWidth != -1) {
            builder.width(DensityUtils.dip2px(context, expressViewWidth));
        }
        if (expressViewHeight != -2) {
            builder.height(DensityUtils.dip2px(context, expressViewHeight));
        }

        loadManager.loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                QBAdLog.d("KsNativeExpressAdapter onError code({}) message({}) = ", i, s);
                notifyError(i, s);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("KsNativeExpressAdapter onNativeExpressAdLoad size {} ", list == null ? 0 : list.size());
                }
                // A null or empty list becomes an error instead of reaching onFeedLoaded, so
                // subclasses can rely on getting at least one ad.
                if (list == null || list.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                } else {
                    onFeedLoaded(list);
                }
            }
        });


    }

    /**
     * Receives only non-empty lists from load's success callback.
     */
    public abstract void onFeedLoaded(List<KsFeedAd> list);

    /**
     * The adapter itself reports 0; per-ad prices come from KsNativeExpressResponse.getECPM.
     */
    @Override
    public int getECPM() {
        return 0;
    }

    /**
     * Bid outcomes are handled by each response, which forwards them to its own KsFeedAd.
     */
    @Override
    public void sendWinNotification(int ver) {

    }

    @Override
    public void sendLossNotification(int ver, int winType, String currentType) {

    }


    /**
     * Holds one loaded KsFeedAd plus its AdInfo. feedView stays null until a show gets a view from
     * the SDK, and once it is set, later shows only re-attach that view.
     */
    public static class KsNativeExpressResponse extends AdResponseWrapper implements AdNativeExpressResponse {
        private AdInfo extras;
        private KsFeedAd feedAd;
        private View feedView;

        public KsNativeExpressResponse(AdAdapter<?, ?> adAdapter, KsFeedAd feedAd, AdInfo extras) {
            super(adAdapter);
            this.feedAd = feedAd;
            this.extras = extras;
        }

        @Override
        public int getECPM() {
            // Returns 0 when no feed ad is held.
            if (feedAd != null) {
                return feedAd.getECPM();
            }
            return 0;
        }

        @Override
        public void sendWinNotification(int ver) {
            super.sendWinNotification(ver);
            // After the base class handles the win, the winning price ver is passed to the SDK as
            // the bid ecpm.
            if (feedAd != null) {
                feedAd.setBidEcpm(ver);
            }
        }


        @Override
        public void sendLossNotification(int ver, int winType, String currentType) {
            super.sendLossNotification(ver, winType, currentType);
            if (feedAd != null) {
                AdExposureFailedReason reason = new AdExposureFailedReason();
                reason.winEcpm = ver;
                // winType 1 maps to 2, while 3 and any other value leave 0; ver is the winning
                // price carried in the reason.
                int adnNetworkRitId = 0;
                switch (winType) {
                    case 1:
                        adnNetworkRitId = 2;
                        break;
                    case 3:
                        adnNetworkRitId = 0;
                        break;
                }
                feedAd.reportAdExposureFailed(adnNetworkRitId, reason);
            }
        }

        @Override
        public void show(ViewGroup viewGroup, AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
            Context context = viewGroup.getContext();

            // Re-show path: the cached view is detached from any old parent and placed alone in
            // the new container. The new listener is not registered here, so callbacks keep going
            // to the listener from the first show.
            if (feedView != null) {
                viewGroup.removeAllViews();
                ViewParent vp = feedView.getParent();
                if (vp instanceof ViewGroup) {
                    ((ViewGroup) vp).removeView(feedView);
                }
                viewGroup.addView(feedView);
                return;
            }

            // The interaction listener is set before the feed view is requested.
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    QBAdLog.d("KsNativeExpressAdapter onAdClicked");
                    listener.onAdClick();
                }

                @Override
                public void onAdShow() {
                    QBAdLog.d("KsNativeExpressAdapter onAdShow");
                    listener.onAdShow();
                }

                @Override
                public void onDislikeClicked() {
                    QBAdLog.d("KsNativeExpressAdapter onDislikeClicked");
                    // On dislike the SDK's feed view is removed from whatever parent holds it,
                    // then the listener receives this response so the caller can drop it.
                    View view = feedAd.getFeedView(context);
                    if (view != null && view.getParent() != null) {
                        ViewGroup parent = ((ViewGroup) view.getParent());
                        parent.removeView(view);
                    }
                    listener.onAdDismiss(KsNativeExpressResponse.this);
                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }
            });
            View view = feedAd.getFeedView(context);
            // When the SDK returns no view the container is left as it was and feedView stays
            // null, so a later show repeats the full path.
            if (view != null) {
                // A view can have only one parent, so it is detached before being added.
                if (view.getParent() != null) {
                    ViewGroup parent = ((ViewGroup) view.getParent());
                    parent.removeView(view);
                }
                viewGroup.removeAllViews();

                viewGroup.addView(view);
                feedView = view;
            }
        }

        @Override
        public void destroy() {

        }

        @Override
        public void show(ViewGroup viewGroup, String s, AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
            // The scenario is written into the shared AdInfo before the normal show runs.
            extras.scenario = s;
            show(viewGroup, listener);
        }
    }


}
