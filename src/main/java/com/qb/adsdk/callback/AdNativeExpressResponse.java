package com.qb.adsdk.callback;

import android.view.ViewGroup;

public interface AdNativeExpressResponse extends AdResponse {

    interface AdNativeExpressInteractionListener extends AdInteractionListener {
        void onAdDismiss(AdNativeExpressResponse qbAdNativeExpressResponse);
    }

    /**
     * @param container        父容器
     * @param listener         广告展示交互监听器
     */
    void show(ViewGroup container, AdNativeExpressInteractionListener listener);

    /**
     * @param container        父容器
     * @param sceneName        场景名称
     * @param listener         广告展示交互监听器
     */
    void show(ViewGroup container, String sceneName, AdNativeExpressInteractionListener listener);

    void destroy();

}
