/*
 * Drives one load of one ad position for a subclass that supplies the result callback through
 * createLoader. A load first passes the SDK switch and the SDK init wait, then checks that the
 * policy is ready and builds the vendor lists from the unit config before handing them to a
 * BiddingAdLoader. The loader calls back through the AdRequestListener and AdEventListener
 * methods, which report each stage to AdEventTracker under one shared requestId. loadState is
 * moved only through StatusChecks.isValidStatusChange, and every load error ends in
 * notifyLoadError.
 */
package com.qb.adsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qb.adsdk.AdInfo.AdInfoList;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告控制器
 */
public abstract class AdStartController<T> implements AdRequestListener, AdEventListener {

    /**
     * Controller for one load of one ad position. Flow: startLoad, then runAfterInit, then onInitialized,
     * then loadVendors, then initLoader. Any error on the way goes through notifyLoadError.
     */
    private String adPosition;

    /**
     * Gets load errors from notifyLoadError and is also handed to the subclass in createLoader;
     * while it is null, errors only update loadState.
     */
    private AdLoadListener<T>  loadListener;

    //广告加载状态
    private int loadState = 0;

    /**
     * Fetched once at construction and later used both for the unit config lookup and for the tier
     * jump decision in buildVendorGroups.
     */
    private PolicyManager policyProvider;

    private Context context;

    /**
     * Collects the bidding-vendor entries made by buildVendorGroups; the loader gets them through
     * setSlots, apart from the tiered groups.
     */
    private List<AdInfo> pendingRequests = new ArrayList<>();
    /**
     * Reaches the loader only if setRequestParams was called before initLoader runs; otherwise the
     * loader gets null.
     */
    private AdSlotParams requestParams;

    /**
     * Holds one AdInfoList per waterfall tier that buildVendorGroups keeps, in the order the unit
     * config lists the tiers.
     */
    private List<AdInfoList> vendorGroups;

    /**
     * Stays null until initLoader runs, which is why both cached-ad getters check it before use.
     */
    BiddingAdLoader<T> loader = null;

    /**
     * Set once per load attempt and used as the base for every elapsed-time value this controller
     * reports.
     */
    private long startTimeMillis = 0;

    /**
     * Shared by all events of one load attempt, so the tracker can group them; it is null until
     * loadVendors runs.
     */
    private String requestId;

    public AdStartController() {
        // Relies on the AdSdk singleton already existing when a controller is constructed.
        policyProvider = AdSdk.getInstance().getAdConfigManager();
    }

    public void setLoadListener(@NonNull AdLoadListener<T> listener){
        this.loadListener = listener;
    }

    public void startLoad(Context context, String adPosition) {
        this.context = context;
        this.adPosition = adPosition;
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdStartController#onStartLoad: phy {}", adPosition);
        }
        // The state becomes 1 only when StatusChecks allows that change from the current state;
        // otherwise the earlier state is kept.
        if (StatusChecks.isValidStatusChange(loadState, 1)) {
            loadState = 1;
        }
        AdSdk.getInstance().reportEvent("qilw_sdk_pre_request", (Map) null);
        AdStartController<T> controller = this;
        // Adapts the SDK error shape to notifyLoadError, dropping the sdkAd argument; the same
        // listener goes to runAfterInit and onInitialized, so every early error ends the same way.
        AdSdk.AdErrorListener callback = (sdkAd, code, msg) -> controller.forwardLoadError(adPosition, sdkAd, code, msg);
        // 广告应用开关关闭时直接回调错误
        if (AdSdk.getInstance().isSdkFlag()) {
            // With the flag set, the load stops here with -90005 and runAfterInit is never called,
            // so no requestId is made for this attempt.
            callback.onError(adPosition, -90005, "广告app使能关闭");
            return;
        }
        // runAfterInit receives both the error callback and the continuation. Vendor loading starts
        // only through onInitialized.
        AdSdk.getInstance().runAfterInit(context, adPosition, callback, () -> controller.onInitialized(callback, adPosition));
    }

    /**
     * Runs only as the continuation from runAfterInit. A policy that is not ready turns into an
     * AD_DISABLE error instead of a vendor load.
     */
    private void onInitialized(AdSdk.AdErrorListener callback, String position) {
        if (AdSdk.getInstance().isPolicyReady()) {
            loadVendors();
        } else {
            callback.onError(position, Err.AD_DISABLE.code, Err.AD_DISABLE.msg);
        }
    }

    private void loadVendors() {
        // A new id for each load attempt. It must be set before the first reportBriefEvent below so
        // every event of this attempt shares it.
        requestId = UuidGenerator.generateUniqueId();
        startTimeMillis = System.currentTimeMillis();

        //广告事件相关数据上报
        AdInfo baseInfo = AdSdk.getInstance().getAdConfigManager().newRequestInfo(adPosition, getAdType());
        //纯数据上报
        AdSdk.getInstance().reportEvent("qilw_sdk_request", (Map) null);
        // The start event goes out before the vendor lists are built, so a config failure below
        // still has a matching start under the same requestId.
        AdEventTracker.getInstance().reportBriefEvent(requestId, baseInfo, 1, 0, "", 0L);

        try {
            vendorGroups = buildVendorGroups(getAdType(), adPosition);
        } catch (AdException e) {
            if(QBAdLog.isDebug()){
                QBAdLog.e("AdStartController#_load: error 广告位【{}】 code【{}】 message【{}】", adPosition, e.getCode(), e.getMessage());
            }
            AdInfo errorInfo = AdSdk.getInstance().getAdConfigManager().newRequestInfo(adPosition, getAdType());
            // The failure event carries the time elapsed since startTimeMillis, while the start
            // event above carries zero.
            AdEventTracker.getInstance().reportBriefEvent(requestId, errorInfo, 0, e.getCode(), e.getMessage(), System.currentTimeMillis() - startTimeMillis);
            notifyLoadError(adPosition, e.getCode(), e.getMessage());
            return;
        }

        //标记首次加载
        Integer isFirst = (Integer) SharedPrefsUtils.readPref("ad_first_ac73ox", AdSdk.getInstance().getContext(), "is_first_load", 0);
        if(isFirst == 0){
            SharedPrefsUtils.putPref("ad_first_ac73ox", AdSdk.getInstance().getContext(), "is_first_load", 1);
        }

        // Reached only when buildVendorGroups returned without throwing.
        initLoader();
    }

    /**
     * The calls run in this order because load must come last: the loader needs this controller as
     * its request listener, the slot params, the subclass callback and the bidding slots before
     * load receives the tiers.
     */
    private void initLoader() {
        loader = new BiddingAdLoader<>();
        loader.bindRequest(this);
        loader.setListener(requestParams);
        // The subclass turns the caller's listener and this controller into the result callback
        // the loader reports to.
        loader.setCallback(createLoader(loadListener, this));
        loader.setSlots(pendingRequests);
        loader.load(vendorGroups);
    }

    @Override
    public void onRequestStart(AdInfo info) {
        // The state becomes 2 only if StatusChecks allows it. The event duration counts from
        // startTimeMillis.
        if(StatusChecks.isValidStatusChange(loadState, 2)){
            loadState = 2;
        }
        AdEventTracker.getInstance().reportBriefEvent(requestId, info, 2, 0, "", System.currentTimeMillis() - startTimeMillis);
    }

    @Override
    public void onLoaded(AdInfo info, AdResponse response) {
        // Copies the unit id, floor price and platform from the response into the event extras,
        // with the price sent as a string.
        String unitTag = response.getAdUnitId();
        int ecpm = response.getAdFloorPrice();
        String platformName = response.getAdPlatform();
        AdEventTracker.getInstance().reportEventWithExtras(requestId, info, 5, 0, null, 0L, unitTag, platformName, String.valueOf(ecpm));
    }

    @Override
    public void onBidResult(AdInfo info, AdResponse response) {
        //纯数据上报
        AdSdk.getInstance().reportEvent("qilw_sdk_show", (Map) null);
        String unitTag = response.getAdUnitId();
        int ecpm = response.getAdFloorPrice();
        String platformName = response.getAdPlatform();
        // Stores the winning info under this position in AdSdk before the event is reported, then
        // updates the show count and the key-behavior statistics with the same unit tag and price.
        AdSdk.getInstance().putAdData(adPosition, info);
        AdEventTracker.getInstance().reportEventWithExtras(requestId, info, 3, 0, null, 0L, unitTag, platformName, String.valueOf(ecpm));

        // 自增广告展示计数
        FirstAdEcpmManager.recordShow(info.adType, String.valueOf(ecpm));
        //关键行为配置统计
        KeyBehaviorsController.getInstance().onUnitConfig(AdSdk.getInstance().getContext(), info, unitTag, ecpm);
    }

    @Override
    public void onRequestError(String position, int code, String message) {
        // Errors raised by the loader take the same path as this controller's own errors.
        notifyLoadError(position, code, message);
    }

    @Override
    public void onTimeout(AdInfo info) {
        // Reports the timeout with zero duration through reportAdEvent, so it also gets the debug
        // log there.
        reportAdEvent(info, 12, 0, null, 0L);
    }

    /**
     * Uses getCachedAd, while getLastLoadStatus uses peekCachedAd; both return null before
     * initLoader has created the loader.
     */
    public AdCacheManager.CacheData<T> getFirstLoadStatus() {
        return loader == null ? null : loader.getCachedAd();
    }

    @Override
    public void onCached(AdInfo info, AdResponse response) {
        String unitTag = response.getAdUnitId();
        int ecpm = response.getAdFloorPrice();
        String platformName = response.getAdPlatform();
        AdEventTracker.getInstance().reportEventWithExtras(requestId, info, 8, 0, null, 0L, unitTag, platformName, String.valueOf(ecpm));
    }

    @Override
    public void onError(AdInfo info, int code, String message) {
        // Errors from a single vendor are only reported here and do not go to notifyLoadError, so
        // they do not change loadState or reach the listener.
        AdEventTracker.getInstance().reportEventWithExtras(requestId, info, 9, code, message, 0L, "", "", "");
    }

    @Override
    public int getLoadState() {
        return loadState;
    }

    @Override
    public boolean isReady() {
        return StatusChecks.isTimedOut(loadState);
    }

    @Override
    public boolean isLoadComplete() {
        return StatusChecks.isFilled(loadState);
    }

    // 请求已结束（已回调结果或错误）
    @Override
    public boolean hasCache() {
        return StatusChecks.isTerminalStatus(loadState);
    }

    @Override
    public boolean isAvailable() {
        return StatusChecks.isTerminalStatus(loadState);
    }

    /**
     * Drops sdkAd and keeps only the position, code and message.
     */
    private void forwardLoadError(String adId, String sdkAd, int code, String msg){
        notifyLoadError(adId, code, msg);
    }

    public AdCacheManager.CacheData<T> getLastLoadStatus() {
        return loader == null ? null : loader.peekCachedAd();
    }

    private void notifyLoadError(String position, int code, String message) {
        // The state becomes 3 only when StatusChecks allows it. The listener is still told when
        // that change is refused.
        if(StatusChecks.isValidStatusChange(loadState, 3)){
            loadState = 3;
        }
        // Reads the field into a local once, so the null check and the call use the same listener.
        AdLoadListener<T> listener = this.loadListener;
        if(listener != null){
            listener.onError(position, code, message);
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * Must be called before startLoad reaches initLoader for the params to reach the loader.
     */
    public void setRequestParams(AdSlotParams params) {
        this.requestParams = params;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getAdPosition() {
        return adPosition;
    }

    @Override
    public void reportAdEvent(AdInfo info, int type, int errCode, String msg, long loadDuration) {
        if(QBAdLog.isDebug()){
            // In debug builds, event types 0 and 4 are logged at error level and every other type
            // at debug level; the report itself is the same for all types.
            if(type == 0 || type == 4){
                QBAdLog.e("AdController#loadActual onError {} {} [{} {}]", info, type, errCode, msg);
            }else{
                QBAdLog.d("AdController#loadActual reportAdEvent {} {} [{} {}]", info, type, errCode, msg);
            }
        }
        AdEventTracker.getInstance().reportEvent(requestId, info, type, errCode, msg, loadDuration);
    }

    /**
     * Implemented by each ad-type subclass; called once per load, from initLoader.
     */
    public abstract AdLoadResultCallback<T> createLoader(AdLoadListener<T> listener, AdRequestListener requestListener);

    @NonNull
    private List<AdInfoList> buildVendorGroups(String adType, String adPosition) throws AdException {
        AdPolicyConfig.UnitConfig unitConfig = policyProvider.getUnitConfig(adPosition);
        if (unitConfig == null) {
            throw new AdException(Err.AD_PHY_NOT_FOUND.code, Err.AD_PHY_NOT_FOUND.msg);
        }
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdController#getVendorUnitIds: {}", unitConfig.toString());
        }
        String uType = unitConfig.getType();
        // Calls equals on adType, so getAdType() must not return null.
        if (!adType.equals(uType)) {
            throw new AdException(Err.AD_PHY_TYPE_NOT_MATCH.code, Err.AD_PHY_TYPE_NOT_MATCH.msg);
        }
        if (!unitConfig.isEnable()) {
            throw new AdException(Err.AD_PHY_DISABLE.code, Err.AD_PHY_DISABLE.msg);
        }

        List<AdInfoList> groupList = new ArrayList<>();

        List<AdPolicyConfig.VendorUnitConfig> biddings = unitConfig.getBiddingVendors();
        QBAdLog.d("biddingVendors: {}", biddings.size());
        // Bidding entries all get index 0 and sort 0, are marked isBidding, and go into
        // pendingRequests rather than into any tier.
        for (AdPolicyConfig.VendorUnitConfig config : biddings) {
            AdInfo item = createAdRequestItem(adPosition, uType, 0, unitConfig, 0, config);
            item.isBidding = true;
            pendingRequests.add(item);
        }

        // 阶层列表
        List<AdPolicyConfig.VendorUnit> vendors = unitConfig.getVendors();
        for (AdPolicyConfig.VendorUnit u : vendors) {
            // A stored jump price of -1 means none is set for this position. In that case a tier
            // is kept only if shouldBypassFlowJump returns true; once any price is stored, every
            // tier is kept.
            if (SharedPrefsUtils.getPref(AdSdk.getInstance().getContext(), "qb_ad_jump_prices", adPosition, -1).intValue() == -1) {
                if (!policyProvider.shouldBypassFlowJump(unitConfig, u)) {
                    continue;
                }
            }
            // The group is added before it is filled, so a tier with no units still appears as an
            // empty group.
            AdInfoList list = new AdInfoList();
            list.infos = new ArrayList<>();
            groupList.add(list);

            // 相同阶层列表
            int k = 0;
            for (AdPolicyConfig.VendorUnitConfig vu : u.getUnits()) {
                // k is the entry's position inside its tier: a tier with three units gives indexes
                // 0, 1 and 2, all with the tier's own sort.
                AdInfo item = createAdRequestItem(adPosition, uType, k, unitConfig, u.getSort(), vu);
                list.infos.add(item);
                k++;
            }
        }
        return groupList;
    }

    @NonNull
    private AdInfo createAdRequestItem(String adPosition, String uType, int k, AdPolicyConfig.UnitConfig unitConfig, int sort, AdPolicyConfig.VendorUnitConfig vu) {
        AdInfo item = new AdInfo();
        item.adId = adPosition;
        item.strategyId = unitConfig.getStrategyId();
        item.strategySort = unitConfig.getStrategySort();
        item.adType = uType;
        item.ext = unitConfig.getExt();
        item.vendor = vu.getVendor();
        item.unitId = vu.getUnitId();
        item.reqInterval = vu.getReqInterval();
        item.maxImpression = vu.getMaxImpression();
        item.type = vu.getType();
        item.adFloorPrice = vu.getAdFloorPrice();
        item.sort = sort;
        item.pSort = vu.getParallelSort();
        item.ext = vu.getExt();
        // Each entry gets its own reqId, separate from the attempt-wide requestId.
        item.reqId = UuidGenerator.generateUniqueId();
        item.index = k;
        return item;
    }


    @Override
    public void onAdResponse(AdInfo info, AdResponse response) {
        // 记录填充价格
        int ecpm = response.getAdFloorPrice();
        FirstAdEcpmManager.recordFill(info.adType, String.valueOf(ecpm));
    }
}
