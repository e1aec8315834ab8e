// Stand-in for the GroMore (ByteDance mediation) SDK interface
// com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.api.AdError;

public interface GMFullVideoAdLoadCallback {
    void onFullVideoAdLoad();

    void onFullVideoLoadFail(AdError error);

    void onFullVideoCached();
}
