/*
 * Loads template ads through the NativeExpressAD SDK and hands each returned view to subclasses,
 * wrapped as a NativeExpressAdResponse. load() reports the request, sizes the ad from adParam and
 * registers one anonymous SDK listener. That listener's onADLoaded wraps each view, records the
 * wrapper in a view-keyed map and calls onAdsLoaded; an empty result or onNoAD goes to
 * notifyError. Later events for a view are looked up in the map and relayed to the listener stored
 * by that wrapper's show().
 */
package com.qb.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdResponseWrapper;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GdtNativeExpressAdapter<R> extends AdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, R> {
  
  NativeExpressAD nativeExpressAd;
  
  @Override
  public void load() {
    QBAdLog.d("GDTNativeExpressAdapter load unitId {}", getAdUnitId());
    notifyRequest();
    // Without adParam, one ad is requested and the size falls back to -1 by -2; otherwise the
    // sequence value is the ad count.
    int adsNum = adParam == null ? 1 : adParam.getSequence();
    float w = adParam == null ? -1 : adParam.getWidth();
    float h = adParam == null ? -2 : adParam.getHeight();
    // Drops any fractional part, so a width of 320.7 becomes 320; the fallbacks -1 and -2 pass
    // through unchanged.
    w = (int) (w == -1 ? -1 : w);
    h = (int) (h == -2 ? -2 : h);
    
    nativeExpressAd = new NativeExpressAD(context, new ADSize((int) w, (int) h),
        getAdUnitId(), new NativeExpressAD.NativeExpressADListener() {
      // Maps each loaded view to its wrapper. The map is filled only in onADLoaded, so events for
      // a view not found here are dropped.
      private Map<NativeExpressADView, AdNativeExpressResponse.AdNativeExpressInteractionListener> listeners = new HashMap<>();
      
      @Override
      public void onRenderFail(NativeExpressADView nativeExpressADView) {
        QBAdLog.d("GDTNativeExpressAdapter onRenderFail");
        AdResponse.AdInteractionListener listener = listeners.get(nativeExpressADView);
        if (listener != null) {
          // A render failure reaches the view's wrapper as a show error with code -20001.
          listener.onAdShowError(-20001, "广告渲染失败");
        }
      }
      
      @Override
      public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        QBAdLog.d("GDTNativeExpressAdapter onRenderSuccess");
      }
      
      @Override
      public void onADExposure(NativeExpressADView nativeExpressADView) {
        QBAdLog.d("GDTNativeExpressAdapter onADExposure");
        AdResponse.AdInteractionListener listener = listeners.get(nativeExpressADView);
        if (listener != null) {
          listener.onAdShow();
        }
      }
      
      @Override
      public void onADClicked(NativeExpressADView nativeExpressADView) {
        QBAdLog.d("GDTNativeExpressAdapter onADClicked");
        AdResponse.AdInteractionListener listener = listeners.get(nativeExpressADView);
        if (listener != null) {
          listener.onAdClick();
        }
      }
      
      @Override
      public void onADClosed(NativeExpressADView nativeExpressADView) {
        QBAdLog.d("GDTNativeExpressAdapter onADClosed");
        AdNativeExpressResponse.AdNativeExpressInteractionListener listener = listeners.get(nativeExpressADView);
        if (listener != null) {
          // Passes null, but the wrapper's onAdDismiss ignores its argument and reports itself to
          // the caller's listener.
          listener.onAdDismiss(null);
        }
      }
      
      @Override
      public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        QBAdLog.d("GDTNativeExpressAdapter onADLeftApplication");
      }
      
      @Override
      public void onADLoaded(List<NativeExpressADView> list) {
        if (QBAdLog.isDebug()) {
          QBAdLog.d("GDTNativeExpressAdapter onADLoaded size {} ", (list == null ? 0 : list.size()));
        }
        // A null or empty list counts as no fill and is reported with code -20000.
        if (list == null || list.isEmpty()) {
          notifyError(-20000, "暂无广告");
        } else {
          List<AdNativeExpressResponse> list2 = new ArrayList<>(list.size());
          for (NativeExpressADView view : list) {
            // Every wrapper from one load gets the same config object as its AdInfo.
            NativeExpressAdResponse response = new NativeExpressAdResponse(GdtNativeExpressAdapter.this, view, config);
            listeners.put(view, response);
            list2.add(response);
          }
          onAdsLoaded(list2);
        }
      }
      
      @Override
      public void onNoAD(AdError adError) {
        int code = adError.getErrorCode();
        String msg = adError.getErrorMsg();
        QBAdLog.d("GDTNativeExpressAdapter onError code({}) message({}) = ", code, msg);
        notifyError(code, msg);
      }
    });
    nativeExpressAd.setVideoOption(new VideoOption.Builder()
        .setAutoPlayPolicy(0)
        .setAutoPlayMuted(true)
        .build());
    nativeExpressAd.loadAD(adsNum);
  }
  
  /**
   * The adapter itself reports an eCPM of zero and ignores bidding notifications; price and win or
   * loss are handled per ad by NativeExpressAdResponse.
   */
  @Override
  public int getECPM() {
    return 0;
  }
  
  @Override
  public void sendWinNotification(int price) {
  }
  
  @Override
  public void sendLossNotification(int winPrice, int lossReason, String adnId) {
  }
  
  public abstract void onAdsLoaded(List<AdNativeExpressResponse> list);
  
  // 单条广点通模板广告的响应封装
  public static class NativeExpressAdResponse extends AdResponseWrapper implements AdNativeExpressResponse, AdNativeExpressResponse.AdNativeExpressInteractionListener {
    /**
     * interactionListener stays null until show() gets past its finishing-Activity check, so SDK
     * events before that are swallowed.
     */
    private NativeExpressADView expressView;
    private AdNativeExpressResponse.AdNativeExpressInteractionListener interactionListener;
    private AdInfo adData;
    
    public NativeExpressAdResponse(AdAdapter<?, ?> adapter, NativeExpressADView view, AdInfo adData) {
      super(adapter);
      expressView = view;
      this.adData = adData;
    }
    
    @Override
    public void destroy() {
      if (expressView != null) {
        expressView.destroy();
      }
    }
    
    @Override
    public void show(ViewGroup layout, AdNativeExpressResponse.AdNativeExpressInteractionListener interactionListener) {
      Context context = layout.getContext();
      // If the container belongs to a finishing Activity, show does nothing: the view is not
      // attached or rendered, and no listener is stored.
      if (context instanceof Activity && ((Activity) context).isFinishing()) {
        return;
      }
      this.interactionListener = interactionListener;
      // An Android view can have only one parent, so the ad view is detached from any earlier
      // container; otherwise addView would throw.
      if (expressView.getParent() != null) {
        ((ViewGroup) expressView.getParent()).removeView(expressView);
      }
      layout.removeAllViews();
      layout.addView(expressView);
      // A render failure comes back through onRenderFail and the listener map, becoming a show
      // error on this wrapper.
      expressView.render();
    }
    
    @Override
    public void show(ViewGroup vContainer, String scenario, AdNativeExpressResponse.AdNativeExpressInteractionListener interactionListener) {
      // Writes the scenario into the AdInfo shared by every wrapper from the same load, then shows
      // as usual.
      adData.scenario = scenario;
      show(vContainer, interactionListener);
    }
    
    @Override
    public int getECPM() {
      if (expressView != null) {
        return expressView.getECPM();
      } else {
        return 0;
      }
    }
    
    @Override
    public void sendWinNotification(int price) {
      // The base wrapper is notified first, then the SDK view if one exists.
      super.sendWinNotification(price);
      if (expressView != null) {
        expressView.sendWinNotification(price);
      }
    }
    
    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adnId) {
      super.sendLossNotification(winPrice, lossReason, adnId);
      if (expressView != null) {
        expressView.sendLossNotification(winPrice, lossReason, adnId);
      }
    }
    
    @Override
    public void onAdDismiss(AdNativeExpressResponse ad) {
      // These four methods relay SDK events to the listener from show(); the dismiss relay passes
      // this wrapper instead of the incoming argument.
      if (interactionListener != null) {
        interactionListener.onAdDismiss(this);
      }
    }
    
    @Override
    public void onAdClick() {
      if (interactionListener != null) {
        interactionListener.onAdClick();
      }
    }
    
    @Override
    public void onAdShow() {
      if (interactionListener != null) {
        interactionListener.onAdShow();
      }
    }
    
    @Override
    public void onAdShowError(int code, String msg) {
      if (interactionListener != null) {
        interactionListener.onAdShowError(code, msg);
      }
    }
  }
}
