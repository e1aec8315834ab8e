// Stand-in for the GroMore (ByteDance mediation) SDK interface
// com.bytedance.msdk.api.v2.GMDislikeCallback.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onShow();

    void onRefuse();
}
