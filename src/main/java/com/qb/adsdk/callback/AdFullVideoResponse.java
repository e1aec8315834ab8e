package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdFullVideoResponse extends AdResponse {

    interface AdFullVideoInteractionListener extends AdInteractionListener {
        //视频播放完成
        void onVideoComplete();
        //关闭广告
        void onAdDismiss();
        //跳过广告
        void onSkip();
    }

    /**
     * 展示插屏视频
     *
     * @param activity        activity
     * @param listener 交互监听
     */
    boolean show(Activity activity, AdFullVideoInteractionListener listener);

    /**
     * 展示插屏视频
     *
     * @param activity        activity
     * @param listener 交互监听
     * @param scene           场景名称 非必填
     */
    boolean show(Activity activity, String scene, AdFullVideoInteractionListener listener);
}
