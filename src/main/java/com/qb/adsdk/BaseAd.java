/*
 * Base for ad objects that delegate availability, cache checks and event reports to a bound
 * AdEventListener, and that pick platform adapters by a type key. bindRequest must run first,
 * because isAvailable, hasCache and onRecord dereference request; it also copies the request's
 * type, position and id into the platform fields.
 */
package com.qb.adsdk;

import com.qb.adsdk.constant.AdType;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdPlatform;

public class BaseAd<T> implements ReportListener{
    protected AdSlotParams listener;
    protected String platformAdCode;
    protected String platformSceneId;
    protected String platformUnitName;
    protected AdEventListener request;

    protected void loadInfo() {
        this.platformSceneId = this.request.getAdType();
        this.platformUnitName = this.request.getAdPosition();
        this.platformAdCode = this.request.getRequestId();
    }

    @Override
    public void onRecord(AdInfo adInfo, int callType, int code, String message, long timeSpent) {
        this.request.reportAdEvent(adInfo, callType, code, message, timeSpent);
    }

    public void bindRequest(AdEventListener adEventListener) {
        this.request = adEventListener;
        loadInfo();
    }

    protected AdAdapter createAdapterFor(AdPlatform adPlatform, String str, int i) {
        // A non-zero index is appended to non-mix types, e.g. ("native", 1) gives "native1".
        String type = appendIndex(str, i);
        // 混合类型按 mixType 映射到具体的广告类型
        if ("mix".equals(type)) {
            // Mix keys use the offset from each category's base, e.g. if mixType(11) is 10 the key
            // is "interstitial1"; category 20 instead uses the raw index, such as "mix20".
            if (AdType.mixType(i) == 10) {
                return adPlatform.createAdapter("interstitial" + diffText(i, 10));
            }
            if (AdType.mixType(i) == 20) {
                return adPlatform.createAdapter(type + i);
            }
            if (AdType.mixType(i) == 30) {
                return adPlatform.createAdapter("full_video" + diffText(i, 30));
            }
            if (AdType.mixType(i) == 40) {
                return adPlatform.createAdapter("splash" + diffText(i, 40));
            }
            // Mix categories other than these four yield no adapter.
            return null;
        }
        return adPlatform.createAdapter(type);
    }

    private String appendIndex(String str, int i) {
        return (str.equals("mix") || i == 0) ? str : str + i;
    }

    public boolean isAvailable() {
        return this.request.isAvailable();
    }

    public void setListener(AdSlotParams adSlotParams) {
        this.listener = adSlotParams;
    }

    public boolean hasCache() {
        return this.request.hasCache();
    }

    /**
     * (31, 30) gives "1"; equal arguments give "".
     */
    protected String diffText(int i, int i2) {
        int i3 = i - i2;
        return i3 != 0? String.valueOf(i3) : "";
    }
}
