/*
 * Shared base for GroMore adapters that reads price, network and unit id from a loaded ad through
 * its ecpm info. Subclasses assign loadedAd after starting a load and call markShown before
 * showing; until then the best loaded ecpm is used, afterwards the shown ad's. Each getter falls
 * back to the superclass value while no ad is loaded.
 */
package com.qb.adsdk.gromore;

import android.text.TextUtils;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;

public abstract class GroMoreBaseAdapter<K extends AdResponse.AdInteractionListener, R>
    extends AdAdapter<K, R>{

  protected TTLoadBase loadedAd;
  private boolean shown = false;

  // Before the ad is shown the best loaded ecpm is used, otherwise the ecpm of the shown ad.
  private GMAdEcpmInfo getEcpmInfo() {
    if (loadedAd == null) {
      return null;
    }

    GMAdEcpmInfo bestEcpm = null;
    if (! shown) {
      bestEcpm = loadedAd.getBestEcpm();
      if (QBAdLog.isDebug()) {
        QBAdLog.d("Gromore current load ecpm {}", String.valueOf(bestEcpm));
      }
    }
    if (null != bestEcpm) {
      return bestEcpm;
    }
    return loadedAd.getShowEcpm();
  }

  public void markShown() {
    this.shown = true;
  }

  @Override
  public int getAdFloorPrice() {
    if (loadedAd == null) {
      return super.getAdFloorPrice();
    }

    int eCpm = 0;
    GMAdEcpmInfo ecpmInfo = getEcpmInfo();
    if (ecpmInfo == null) {
      return eCpm;
    }
    String preEcpm = ecpmInfo.getPreEcpm();
    if (null == preEcpm) {
      return eCpm;
    }
    try {
      eCpm = new Double(Double.parseDouble(preEcpm)).intValue();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return eCpm;
  }

  @Override
  public String getAdPlatform() {
    if (loadedAd == null) {
      return super.getAdPlatform();
    }

    GMAdEcpmInfo ecpmInfo = getEcpmInfo();
    // Missing info yields an empty string rather than the superclass platform; an id that
    // ChannelInfo maps to empty falls back to the superclass.
    if (null == ecpmInfo) {
      return "";
    }
    QBAdLog.d("GroMoreBaseAdapter#getAdPlatform: {} {} {}",
        AdRuntimeState.state, String.valueOf(ecpmInfo.getAdNetworkPlatformId()),
        String.valueOf(ecpmInfo.getAdNetworkPlatformName()));
    String platform = ChannelInfo.platformName(ecpmInfo.getAdNetworkPlatformId());
    return TextUtils.isEmpty(platform) ? super.getAdPlatform() : platform;
  }

  @Override
  public String getAdUnitId() {
    if (loadedAd == null) {
      return super.getAdUnitId();
    }

    GMAdEcpmInfo ecpmInfo = getEcpmInfo();
    if (null == ecpmInfo) {
      return super.getAdUnitId();
    }
    // Prefers the network's own unit id; a null id keeps the configured one.
    String rid = ecpmInfo.getAdNetworkRitId();
    return null == rid ? super.getAdUnitId() : rid;
  }
}
