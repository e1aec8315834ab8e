package com.qb.adsdk;

/**
 * 广告事件回调接口
 */
public interface AdEventCallback<T> {
    /**
     * 成功回调
     */
    void onSuccess(int adNetwork, T resp);
    
    /**
     * 失败回调
     */
    void onFailure(int adNetwork, String platformErrMsg, int sdkErrCode, String sdkErrMsg);
}
