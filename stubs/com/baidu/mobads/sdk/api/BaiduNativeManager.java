// Stand-in for the Baidu ad SDK class com.baidu.mobads.sdk.api.BaiduNativeManager: a feed load
// answers on the main looper with one placeholder ad (XAdNativeResponse).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import adstub.AdStub;

public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    /** The placeholder has no video to cache. */
    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        // Always exactly one placeholder ad; the request parameters are ignored and onNativeFail
        // and onNoAd are never called.
        AdStub.post(() -> listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse())));
    }
}
