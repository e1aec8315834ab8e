/*
 * Wraps the Baidu splash SDK behind AdSplashResponse: load builds a SplashAd with fixed size and
 * extras and starts it, and the SDK listener turns load and failure into notifyLoaded and
 * notifyError for the base adapter. show checks the ad object, stores the caller's listener and
 * hands the container to the SDK, after which show, click and dismiss events reach that listener.
 * Bidding results go back to the SDK, and getECPM reads its price level.
 */
package com.qb.adsdk.baidusplash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;

public class BaiduSplashAdapter
    extends AdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse>
    implements AdSplashResponse {

  private boolean loaded;
  private boolean dismissed;
  private SplashAd splashAd;
  /**
   * Null until show succeeds; each callback that uses it checks for null, so show, click or
   * dismiss events reported before show are dropped.
   */
  private AdSplashInteractionListener interactionListener;

  @Override
  public void load() {
    QBAdLog.d("BdSplashAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
    notifyRequest();

    // Requests a fixed 360 by 640 size; the adapter timeout travels as a string extra, e.g. a
    // timeout of 3000 becomes "3000".
    RequestParameters.Builder builder = new RequestParameters.Builder()
        .setHeight(640)
        .setWidth(360)
        .addExtra("timeout", String.valueOf(getTimeout()))
        .addExtra("fetchAd", "false")
        .addExtra("displayDownloadInfo", "true")
        .addExtra("use_dialog_frame", "true");

    splashAd = new SplashAd(context, getAdUnitId(), builder.build(), new SplashInteractionListener() {
      @Override
      public void onADLoaded() {
        QBAdLog.d("BdSplashAdapter onADLoaded");
        loaded = true;
        notifyLoaded(BaiduSplashAdapter.this);
      }

      @Override
      public void onAdPresent() {
        QBAdLog.d("BdSplashAdapter onAdPresent");
        if (interactionListener != null) {
          interactionListener.onAdShow();
        }
      }

      @Override
      public void onAdDismissed() {
        QBAdLog.d("BdSplashAdapter onAdDismissed");
        if (interactionListener != null && !dismissed) {
          dismissed = true;
          interactionListener.onAdDismiss();
        }
      }

      @Override
      public void onAdFailed(String message) {
        QBAdLog.d("BdSplashAdapter onAdFailed {}", message);
        notifyError(-1, message);
      }

      @Override
      public void onAdClick() {
        QBAdLog.d("BdSplashAdapter onAdClick");
        if (interactionListener != null) {
          interactionListener.onAdClick();
        }
      }

      // Closing the landing page is also reported as a dismiss; the dismissed flag keeps the
      // listener to a single onAdDismiss across this callback and onAdDismissed.
      @Override
      public void onLpClosed() {
        QBAdLog.d("BdSplashAdapter onLpClosed");
        if (interactionListener != null && !dismissed) {
          dismissed = true;
          interactionListener.onAdDismiss();
        }
      }

      @Override
      public void onAdCacheSuccess() {
      }

      @Override
      public void onAdCacheFailed() {
      }
    });

    splashAd.load();
  }

  @Override
  public int getECPM() {
    // Precondition: load has run, since splashAd is read without a null check. A null or empty
    // level gives 0, a level of "50" gives 50.
    String value = splashAd.getECPMLevel();
    return TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value);
  }

  @Override
  public void sendLossNotification(int lossEcpm, int reason, String adnId) {
    super.sendLossNotification(lossEcpm, reason, adnId);
    if (null != splashAd) {
      // The loss goes to the SDK with a fixed reason string; lossEcpm, reason and adnId only reach
      // the superclass.
      splashAd.biddingFail("203");
    }
  }

  @Override
  public void sendWinNotification(int secondEcpm) {
    super.sendWinNotification(secondEcpm);
    if (null != splashAd) {
      splashAd.biddingSuccess(String.valueOf(secondEcpm));
    }
  }

  @Override
  public void show(ViewGroup viewGroup, AdSplashInteractionListener listener) {
    // Checks run in order: no ad object, then not ready; either failure goes to the listener
    // passed here and nothing is stored.
    if (splashAd == null) {
      listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
      return;
    }
    if (!splashAd.isReady()) {
      listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
      return;
    }
    // Stored before show so the SDK's presentation callbacks can reach it.
    this.interactionListener = listener;
    splashAd.show(viewGroup);
  }
}
