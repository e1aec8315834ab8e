/*
 * Adapts the UnifiedBannerView banner to AdAdapter. load requires an Activity context and creates
 * the view with a listener that turns receive and no-ad into notifyLoaded and notifyError. The
 * same listener forwards exposure, close and click to the listener stored by show. bannerView
 * exists only after load, so before load getECPM returns 0 and the bidding notifications, refresh
 * and destroy only touch the base class or do nothing. show adds bannerView to the container, so
 * it belongs after a successful load.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.qb.adsdk.callback.AdBannerResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GdtBannerAdapter extends AdAdapter<AdBannerResponse.AdBannerInteractionListener, AdBannerResponse> implements AdBannerResponse {

    private UnifiedBannerView bannerView;
    /**
     * Null until show, so events arriving earlier are only logged.
     */
    protected AdBannerResponse.AdBannerInteractionListener listener2;

    @Override
    public void load() {
        QBAdLog.d("GDTBannerAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // A non-Activity context fails with -100 before notifyRequest, so no request is reported.
        if (!(context instanceof Activity)) {
            notifyError(-100, "GDT不支持非Activity请求banner");
            return;
        }
        notifyRequest();
        bannerView = new UnifiedBannerView((Activity) context, getAdUnitId(), new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                QBAdLog.d("GDTBannerAdapter onADReceive");
                // The adapter itself is the loaded response, since it implements AdBannerResponse.
                notifyLoaded(GdtBannerAdapter.this);
            }

            @Override
            public void onNoAD(AdError adError) {
                QBAdLog.d("GDTBannerAdapter onError code({}) message({}) = ", adError.getErrorCode(), adError.getErrorMsg());
                notifyError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                QBAdLog.d("GDTBannerAdapter onADExposure");
                if (listener2 != null) {
                    listener2.onAdShow();
                }
            }

            @Override
            public void onADClosed() {
                QBAdLog.d("GDTBannerAdapter onADClosed");
                if (listener2 != null) {
                    listener2.onAdDismiss();
                }
            }

            @Override
            public void onADClicked() {
                QBAdLog.d("GDTBannerAdapter onADClicked");
                if (listener2 != null) {
                    listener2.onAdClick();
                }
            }

            @Override
            public void onADLeftApplication() {
                QBAdLog.d("GDTBannerAdapter onADLeftApplication");
            }
        });
        // Refresh is set to 0 before loadAD; setRefreshInterval can change it later.
        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public int getECPM() {
        return bannerView != null ? bannerView.getECPM() : 0;
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossFormat, String winnerAdnId) {
        // Base-class handling runs first, then the loss is forwarded to the view if it exists.
        super.sendLossNotification(winnerPrice, lossFormat, winnerAdnId);
        if (bannerView != null) {
            bannerView.sendLossNotification(winnerPrice, lossFormat, winnerAdnId);
        }
    }

    @Override
    public void sendWinNotification(int secondPirce) {
        super.sendWinNotification(secondPirce);
        if (bannerView != null) {
            bannerView.sendWinNotification(secondPirce);
        }
    }

    @Override
    public void setRefreshInterval(int intervalInSeconds) {
        if (bannerView != null) {
            bannerView.setRefresh(intervalInSeconds);
        }
    }

    @Override
    public void show(ViewGroup viewGroup, AdBannerResponse.AdBannerInteractionListener listener) {
        this.listener2 = listener;
        // Clears the container first, so the banner becomes its only child.
        viewGroup.removeAllViews();
        viewGroup.addView(bannerView);
    }
}
