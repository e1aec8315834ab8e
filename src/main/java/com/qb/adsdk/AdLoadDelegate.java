/*
 * Sits between an ad network adapter and an AdEventCallback. Each load stage is reported to
 * CommonAdResponse with a numeric event code and the time elapsed since construction. Results
 * reach the callback tagged with this delegate's position.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdLoadInnerListener;

public class AdLoadDelegate<T> implements AdLoadInnerListener<T> {
  /**
   * Set by the first onError, so later errors neither report nor reach the callback; onLoaded
   * neither checks nor sets it.
   */
  private boolean reported;
  private AdEventCallback<T> listener;
  private int position;
  private AdInfo adData;
  private long startTime = 0;
  private CommonAdResponse reporter;
  
  public AdLoadDelegate(AdEventCallback<T> listener, int position, AdInfo data, CommonAdResponse reporter) {
    this.listener = listener;
    this.position = position;
    adData = data;
    this.reporter = reporter;
    this.startTime = System.currentTimeMillis();
  }
  
  @Override
  public void onRequest() {
    // The request event and the start-show event report a duration of 0.
    reporter.report(adData, 1, 0, null, 0);
  }
  
  @Override
  public void sendWinNotification(int price) {
    reporter.report(adData, 30, 0, null, System.currentTimeMillis() - startTime);
  }
  
  @Override
  public void sendLossNotification(int winPrice, int lossReason, String adnId) {
    reporter.report(adData, 31, 0, null, System.currentTimeMillis() - startTime);
  }
  
  @Override
  public void onLoaded(T response) {
    AdResponseOrListWrapper responseWrapper = new AdResponseOrListWrapper<>(response);
    // The eCPM is written into adData before the two success reports, and then the callback gets
    // the raw response.
    adData.adFloorPrice = responseWrapper.getECPM();
    reporter.report(adData, 6, 0, null, System.currentTimeMillis() - startTime);
    reporter.report(adData, 2, 0, null, System.currentTimeMillis() - startTime);
    listener.onSuccess(position, response);
  }
  
  @Override
  public void onError(String adnId, int errCode, String msg) {
    if (reported) {
      return;
    }
    reported = true;
    reporter.report(adData, 0, errCode, msg, System.currentTimeMillis() - startTime);
    listener.onFailure(position, adnId, errCode, msg);
  }
  
  @Override
  public void onStartShow() {
    reporter.report(adData, 103, 0, null, 0);
  }
  
  public static <T> AdLoadDelegate<T> newInstance(AdEventCallback<T> differ, int position, AdInfo data, long startTime, CommonAdResponse adResponse) {
    return new AdLoadDelegate<T>(differ, position, data, adResponse);
  }
}
