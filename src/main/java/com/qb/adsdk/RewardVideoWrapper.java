/*
 * Wraps a rewarded-video response so that each show goes through the wrapped response, with the
 * caller's listener replaced by a RewardInteractionWrapper. That wrapper reports click, dismiss,
 * show and video-complete events to the AdEventReporter first, then passes each event on to the
 * caller's listener. Show errors and rewards go only to the caller.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdRewarResponse;

/**
 * 激励视频响应封装
 * <p>
 * 加入广告BI上报
 */
public class RewardVideoWrapper extends BaseAdResponseWrapper implements AdRewarResponse {
  
  /**
   * This is the same object handed to the base class, kept with its rewarded type so show and
   * destroy need no cast.
   */
  private AdRewarResponse delegate2;
  
  public RewardVideoWrapper(AdRewarResponse wrapper, AdInfo adRequest, AdEventReporter adLoader) {
    super(adRequest, adLoader, wrapper);
    delegate2 = wrapper;
  }
  
  @Override
  public void destroy() {
    delegate2.destroy();
  }
  
  @Override
  public void show(Activity activity, AdRewardInteractionListener interactionListener) {
    // Each show call creates a fresh listener wrapper.
    delegate2.show(activity, new RewardInteractionWrapper(interactionListener, adRequest, delegate2, adLoader));
  }
  
  @Override
  public void show(Activity activity, String scenario, AdRewardInteractionListener interactionListener) {
    delegate2.show(activity, scenario, new RewardInteractionWrapper(interactionListener, adRequest, delegate2, adLoader));
  }
  
  
  public static class RewardInteractionWrapper extends BaseAdResponseWrapper.AdListenerWrapper implements AdRewarResponse.AdRewardInteractionListener {
    
    /**
     * The caller's listener, which may be null.
     */
    AdRewardInteractionListener delegate3;
    
    public RewardInteractionWrapper(AdRewarResponse.AdRewardInteractionListener listener, AdInfo adRequest, AdResponse response, AdEventReporter adLoader) {
      super(adRequest, response, adLoader);
      delegate3 = listener;
    }
    
    @Override
    public void onAdClick() {
      // The reporter and the caller's listener are each skipped independently when null.
      if (adLoader != null) {
        adLoader.onLoaded(adRequest, delegate);
      }
      if (delegate3 != null) {
        delegate3.onAdClick();
      }
    }
    
    @Override
    public void onAdDismiss() {
      if (adLoader != null) {
        adLoader.onCached(adRequest, delegate);
      }
      if (delegate3 != null) {
        delegate3.onAdDismiss();
      }
    }
    
    @Override
    public void onAdShow() {
      if (adLoader != null) {
        adLoader.onBidResult(adRequest, delegate);
      }
      if (delegate3 != null) {
        delegate3.onAdShow();
      }
    }
    
    @Override
    public void onAdShowError(int code, String text) {
      if (delegate3 != null) {
        delegate3.onAdShowError(code, text);
      }
    }
    
    @Override
    public void onReward() {
      if (delegate3 != null) {
        delegate3.onReward();
      }
    }
    
    
    @Override
    public void onVideoComplete() {
      if (adLoader != null) {
        adLoader.onTimeout(adRequest);
      }
      if (delegate3 != null) {
        delegate3.onVideoComplete();
      }
    }
  }
}
