/*
 * Splash adapter for the com.qq.e SplashAD SDK. load creates the SDK object with the unit id and
 * timeout, then only fetches the ad. SDK events are forwarded: a loaded ad goes to notifyLoaded,
 * and a no-ad result goes to notifyError, except code 4004, which becomes a show error. show
 * stores the interaction listener and displays the ad in the given container if the SDK still
 * reports it valid. Click, exposure and dismiss events reach the caller only after show has set
 * the listener. ECPM, win and loss notices pass through to the SDK object, after the base class
 * handles win and loss.
 */
package com.qb.adsdk;

import android.view.ViewGroup;

import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashAdapter extends AdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse
{
    /**
     * The SDK object; it stays null until load runs.
     */
    private SplashAD splashAd;
    /**
     * Set only by show, so interaction events fired before show are dropped.
     */
    private AdSplashInteractionListener interactionListener;

    @Override
    public void load()
    {
        QBAdLog.d("GDTSplashAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        notifyRequest();
        splashAd = new SplashAD(context, getAdUnitId(), new SplashADListener()
        {
            @Override
            public void onADClicked()
            {
                QBAdLog.d("GDTSplashAdapter onADClicked");
                if (interactionListener != null)
                {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onADDismissed()
            {
                QBAdLog.d("GDTSplashAdapter onADDismissed");
                if (interactionListener != null)
                {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onADExposure()
            {
                QBAdLog.d("GDTSplashAdapter onADExposure");
                if (interactionListener != null)
                {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp)
            {
                QBAdLog.d("GDTSplashAdapter onADLoaded");
                // The adapter itself is passed as the loaded response, and it later serves show
                // and the bidding calls.
                notifyLoaded(SplashAdapter.this);
            }

            @Override
            public void onADPresent()
            {
                QBAdLog.d("GDTSplashAdapter onADPresent");
            }

            @Override
            public void onADTick(long millisUntilFinished)
            {
                QBAdLog.d("GDTSplashAdapter onADTick");
            }

            @Override
            public void onNoAD(AdError adError)
            {
                int code = adError.getErrorCode();
                String msg = adError.getErrorMsg();
                QBAdLog.d("GDTSplashAdapter onNoAD code({}) message({}) = ", code, msg);
                // When 4004 arrives before show has set a listener, it is dropped and no load
                // error is reported either.
                if (code == 4004)
                {
                    // 4004 is reported as a show error, not a load error
                    if (interactionListener != null)
                    {
                        interactionListener.onAdShowError(code, msg);
                    }
                }
                else
                {

                    notifyError(code, msg);
                }
            }
        }, getTimeout());
        // The ad is only fetched here; nothing is displayed until show calls showAd with a
        // container.
        splashAd.fetchAdOnly();
    }

    @Override
    public int getECPM()
    {
        // Returns 0 before load has created the SDK object.
        if (splashAd != null)
        {
            return splashAd.getECPM();
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int winEcpm, int lossReason, String adnId)
    {
        // The base class handles the loss first, and the SDK object is notified only if load has
        // created it.
        super.sendLossNotification(winEcpm, lossReason, adnId);
        if (splashAd != null)
        {
            splashAd.sendLossNotification(winEcpm, lossReason, adnId);
        }
    }

    @Override
    public void sendWinNotification(int winEcpm)
    {
        super.sendWinNotification(winEcpm);
        if (splashAd != null)
        {
            splashAd.sendWinNotification(winEcpm);
        }
    }

    @Override
    public void show(ViewGroup container, AdSplashInteractionListener adSplashInteractionListener)
    {
        // The listener is stored before the checks, so it also receives later SDK events. It must
        // not be null, since error paths call it directly.
        this.interactionListener = adSplashInteractionListener;

        if (splashAd == null)
        {
            Err e = Err.AD_SHOW_FAIL_NO_OBJECT;
            adSplashInteractionListener.onAdShowError(e.code, e.msg);
            return;
        }

        // An ad that has been fetched but is no longer valid reports AD_SHOW_NOT_VALID instead of
        // being shown.
        if (splashAd.isValid())
        {
            splashAd.showAd(container);
        }
        else
        {
            Err e = Err.AD_SHOW_NOT_VALID;
            adSplashInteractionListener.onAdShowError(e.code, e.msg);
        }
    }
}
