// Stand-in for the Baidu ad SDK view com.baidu.mobads.sdk.api.FeedNativeView: shows a feed ad as the
// placeholder. Clicks go to the views the ad was registered on.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdStub;

public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    /**
     * The ad's content is ignored; every ad shows the same placeholder.
     */
    public void setAdData(XAdNativeResponse ad) {
        removeAllViews();
        AdStub.fill(this, AdStub.BAIDU, null, null, null);
    }
}
