// Stand-in for the Baidu ad SDK interface com.baidu.mobads.sdk.api.NativeResponse (one feed ad).
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    String getECPMLevel();

    void biddingSuccess(String secondPrice);

    void biddingFail(String reason);
}
