// Stand-in for the GroMore (ByteDance mediation) SDK interface
// com.bytedance.msdk.api.splash.TTSplashAdListener.
package com.bytedance.msdk.api.splash;

import com.bytedance.msdk.api.AdError;

public interface TTSplashAdListener {
    void onAdShow();

    void onAdShowFail(AdError error);

    void onAdClicked();

    void onAdSkip();

    void onAdDismiss();
}
