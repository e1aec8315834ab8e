// Stand-in for the Baidu ad SDK class com.baidu.mobads.sdk.api.XAdNativeResponse: a placeholder feed
// ad. Registered on views, it reports exposure once the container is on screen and a click from
// each click view.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

import adstub.AdStub;

public class XAdNativeResponse extends BdBidAd implements NativeResponse {
    XAdNativeResponse() {
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View v : clickViews) {
            // Replaces any click listener already set on each click view; creativeViews are
            // ignored.
            v.setOnClickListener(x -> listener.onAdClick());
        }
        AdStub.whenShown(container, listener::onADExposed);
    }
}
