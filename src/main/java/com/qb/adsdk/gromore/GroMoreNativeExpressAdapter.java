/*
 * Loads template-style native feed ads through the mediation SDK and wraps each returned ad in
 * GroMoreNativeExpressAd, handing the list to notifyLoaded. load waits for the SDK config the same
 * way as the other adapters: it loads immediately if the config is present, or through a
 * self-unregistering callback. Each wrapper reports price, platform and unit id from the SDK's
 * ecpm info. Before rendering it uses the best ecpm, and afterwards it uses the shown ecpm. show
 * inflates a proxy layout and renders the ad into it. After a successful render it caches that
 * proxy, so a later show on the same wrapper reattaches the view without rendering again.
 */
package com.qb.adsdk.gromore;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.qb.adsdk.AdInfo;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdResponseWrapper;
import com.qb.sdk.gromore.R;

import java.util.ArrayList;
import java.util.List;

public class GroMoreNativeExpressAdapter extends GroMoreBaseAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, List<AdNativeExpressResponse>> {

    private GMUnifiedNativeAd nativeAd;
    /**
     * Kept so configLoad can unregister the same callback instance it was registered with.
     */
    private GMSettingConfigCallback configCallback;

    private void loadAd(String tagId) {

        notifyRequest();
        GroMoreAdPlatform.tryForceGroMoreSdkToUpdateUserInfo(context);

        // Unlike the interstitial adapter, any Context is accepted here; the Activity is looked up
        // later, in show.
        nativeAd = new GMUnifiedNativeAd(context, tagId);
        GMAdSlotGDTOption mGdt = GMAdOptionUtil.getGMAdSlotGDTOption()
                .setGDTAutoPlayMuted(true)
                .setGDTDetailPageMuted(true)
                .setAutoPlayPolicy(0) //广点通视频播放策略
                .build();
        // Without adParam the request asks for one ad, and the sentinel width -1 and height -2 are
        // replaced just below.
        int adCount = adParam == null ? 1 : adParam.getSequence();
        float expressViewWidth = adParam == null ? -1 : adParam.getWidth();
        float expressViewHeight = adParam == null ? -2 : adParam.getHeight();
        GMAdSlotNative.Builder adSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotGDTOption(mGdt)
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build());

        adSlotNative.setAdStyleType(1);//设置信息流模版广告
        // Sentinels become defaults. With no adParam, -1 x -2 becomes 350 x 0. An adParam whose
        // width is -1 also gets 350.
        if (expressViewWidth == -1) {
            expressViewWidth = 350;
        }
        if (expressViewHeight == -2) {
            expressViewHeight = 0;
        }
        // The float sizes are truncated, not rounded; 320.7 becomes 320.
        adSlotNative.setImageAdSize((int) expressViewWidth, (int) expressViewHeight);
        adSlotNative.setAdCount(adCount);//期望加载的广告数量
        nativeAd.loadAd(adSlotNative.build(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("GroMoreNativeExpressAdapter onNativeExpressAdLoad size {} ", ads == null ? 0 : ads.size());
                }

                List<AdNativeExpressResponse> list = null;
                // A null or empty list is reported as an error and returns early, so notifyLoaded
                // only ever receives a non-empty list.
                if (ads != null && !ads.isEmpty()) {
                    list = new ArrayList<>(ads.size());
                    for (GMNativeAd ad : ads) {
                        // Every wrapper shares the adapter's config as its adSource, so a scene
                        // set on one wrapper is seen by all of them.
                        list.add(new GroMoreNativeExpressAd(GroMoreNativeExpressAdapter.this, ad, config));
                    }
                } else {
                    notifyError(-30002, "暂无广告");
                    return;
                }

                notifyLoaded(list);
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                int code = adError.code;
                String message = adError.message;
                QBAdLog.d("GroMoreFullVideoAdapter onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }
        });
    }

    @Override
    public void load() {
        QBAdLog.d("GroMoreNativeExpressAdapter load unitId {}", getAdUnitId());

        configCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                //config配置拉取完成，开始加载广告
                GMMediationAdSdk.unregisterConfigCallback(configCallback);
                loadAd(getAdUnitId());
            }
        };

        //在调用loadAd()前，判断config是否拉取成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            QBAdLog.d("GroMoreNativeExpressAdapter#load unitId {} configLoadSuccess.", getAdUnitId());
            loadAd(getAdUnitId());
        } else {
            QBAdLog.d("GroMoreNativeExpressAdapter#load unitId {} 当前config配置不存在，正在请求config配置.", getAdUnitId());
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adnId) {
    }

    @Override
    public void sendWinNotification(int winPrice) {
    }


    /**
     * Holds one loaded SDK ad for display. Its price, platform and unit-id getters read the SDK's
     * ecpm info and fall back to the base wrapper's values when data is missing.
     */
    public static class GroMoreNativeExpressAd extends AdResponseWrapper implements AdNativeExpressResponse {
        private GMNativeAd gmNativeAd;
        private AdInfo adSource;

        /**
         * Stores the proxy container after a successful render. It stays null until then and after
         * destroy.
         */
        private View expressView;
        /**
         * Flipped on the first show; it decides which ecpm getEcpmInfo reads.
         */
        private boolean rendered = false;

        public GroMoreNativeExpressAd(AdAdapter<?, ?> adapter, GMNativeAd ad, AdInfo adSource) {
            super(adapter);
            this.gmNativeAd = ad;
            this.adSource = adSource;
        }

        /**
         * Before rendering it prefers the best ecpm. If that is null, or once rendering has
         * started, it returns the shown ecpm, which may itself be null.
         */
        private GMAdEcpmInfo getEcpmInfo() {
            if (gmNativeAd == null) {
                return null;
            }
            GMAdEcpmInfo ecpmInfo = null;
            if (!rendered) {
                ecpmInfo = gmNativeAd.getBestEcpm();
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("Gromore current load ecpm {}", String.valueOf(ecpmInfo));
                }
            }
            if (ecpmInfo != null) {
                return ecpmInfo;
            }
            return gmNativeAd.getShowEcpm();
        }

        /**
         * Walks down the ContextWrapper chain until an Activity is found. It returns null for a
         * plain Context, or for a chain that contains no Activity.
         */
        private Activity getActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        @Override
        public void destroy() {
            if (gmNativeAd != null) {
                gmNativeAd.destroy();
            }
            // Dropping the cached proxy means a later show will not reattach the old view.
            expressView = null;
        }

        @Override
        public int getAdFloorPrice() {
            if (gmNativeAd == null) {
                return super.getAdFloorPrice();
            }

            GMAdEcpmInfo ecpmInfo = getEcpmInfo();
            if (ecpmInfo == null) {
                return 0;
            }

            // Returns 0 when there is no ecpm info or no pre-ecpm string.
            String price = ecpmInfo.getPreEcpm();
            if (price == null) {
                return 0;
            }

            int result = 0;
            try {
                // The price string is parsed as a double and truncated, so "123.9" yields 123; an
                // unparsable string is logged and yields 0.
                result = new Double(Double.parseDouble(price)).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public String getAdPlatform() {
            if (gmNativeAd == null) {
                return super.getAdPlatform();
            }

            GMAdEcpmInfo ecpmInfo = getEcpmInfo();
            if (ecpmInfo == null) {
                return "";
            }

            QBAdLog.d("GroMoreBaseAdapter#getAdPlatform: {} {}", String.valueOf(ecpmInfo.getAdNetworkPlatformId()), String.valueOf(ecpmInfo.getAdNetworkPlatformName()));
            String name = ChannelInfo.platformName(ecpmInfo.getAdNetworkPlatformId());
            // Falls back to the base platform when the name lookup for the network id gives null
            // or an empty string.
            return TextUtils.isEmpty(name) ? super.getAdPlatform() : name;
        }

        @Override
        public String getAdUnitId() {
            if (gmNativeAd == null) {
                return super.getAdUnitId();
            }

            GMAdEcpmInfo ecpmInfo = getEcpmInfo();
            if (ecpmInfo == null) {
                return super.getAdUnitId();
            }

            // The network's own placement id is preferred over the configured unit id when the SDK
            // provides one.
            String adUnitId = ecpmInfo.getAdNetworkRitId();
            return adUnitId == null ? super.getAdUnitId() : adUnitId;
        }


        @Override
        public void show(ViewGroup container, AdNativeExpressInteractionListener listener) {

            Context context = container.getContext();

            Activity activity = getActivity(context);
            // Without an Activity, the finishing check, view reuse and dislike setup are all
            // skipped, and the ad renders directly into the container.
            if (activity != null) {
                // A finishing activity returns silently, so no listener callback fires.
                if (activity.isFinishing()) {
                    return;
                }
                // Reuse path: the cached proxy is moved from its old parent into this container
                // without re-rendering. It returns before setNativeAdListener, so events keep
                // going to the listener from the show that rendered the ad.
                if (expressView != null) {
                    container.removeAllViews();
                    ViewParent parent = expressView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(expressView);
                    }
                    container.addView(expressView);
                    return;
                }
                if (gmNativeAd.hasDislike()) {
                    gmNativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            QBAdLog.d("GroMoreNativeExpressAdapter onSelected");

                            // On a dislike choice, the express view is detached from wherever it
                            // sits and the caller is told the ad was dismissed.
                            View expressView = gmNativeAd.getExpressView();
                            if (expressView.getParent() != null) {
                                ((ViewGroup) expressView.getParent()).removeView(expressView);
                            }

                            listener.onAdDismiss(GroMoreNativeExpressAd.this);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onRefuse() {
                        }
                    });
                }
            }

            // Inflated without attaching, so it gets layout params from the container. The
            // container is then cleared and the proxy added as its only child.
            ViewGroup proxyContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.qb_ad_layout_gromore, container, false);
            container.removeAllViews();
            container.addView(proxyContainer);

            gmNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    QBAdLog.d("GroMoreNativeExpressAdapter onAdClick");
                    listener.onAdClick();
                }

                @Override
                public void onAdShow() {
                    QBAdLog.d("GroMoreNativeExpressAdapter onAdShow");
                    listener.onAdShow();
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    QBAdLog.d("GroMoreNativeExpressAdapter onRenderSuccess");

                    // The express view is taken out of any earlier parent before being added,
                    // since a view can have only one parent.
                    View expressView = gmNativeAd.getExpressView();
                    if (expressView.getParent() != null) {
                        ((ViewGroup) expressView.getParent()).removeView(expressView);
                    }

                    proxyContainer.removeAllViews();
                    proxyContainer.addView(expressView);

                    // The cache is set only on render success, so after a render failure
                    // expressView stays null and the next show renders again.
                    GroMoreNativeExpressAd.this.expressView = proxyContainer;
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    QBAdLog.d("GroMoreNativeExpressAdapter onRenderFail {} {}", code, msg);
                    listener.onAdShowError(code, msg);
                }

            });
            // Set before render(), so getEcpmInfo switches to the shown ecpm from this point even
            // if rendering fails.
            rendered = true;
            gmNativeAd.render();
            QBAdLog.d("GroMoreNativeExpressAdapter render " + gmNativeAd.isExpressAd());
        }

        @Override
        public void show(ViewGroup container, String scene, AdNativeExpressInteractionListener listener) {
            // adSource is the config shared by all wrappers from the same load, so this scene
            // applies to each of them.
            adSource.scenario = scene;
            show(container, listener);
        }
    }
}
