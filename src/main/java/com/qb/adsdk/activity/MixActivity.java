/*
 * Full-screen host for a mixed ad. startActivity passes a type and a cache key, and onCreate uses
 * the key to look up the listener and the ad in AdCacheManager, then shows the ad in a plain
 * FrameLayout. Forward passes the ad's events to the mixed listener. Dismissal, whether from the
 * back key or from the ad itself, reaches that listener at most once before the activity finishes.
 */
package com.qb.adsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.internal.adapter.AdCacheManager;

/**
 * 混合广告展示页：按 key 从 AdCacheManager 取出广告与监听，type 10 插屏、20 信息流、40 开屏
 */
public class MixActivity extends Activity {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_KEY = "key";

    private AdMixRespone.AdMixInteractionListener listener;
    private boolean dismissed = false;

    public static void startActivity(Activity activity, int type, String key) {
        Intent intent = new Intent(activity, MixActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        // A missing type reads as 0, which matches no branch and finishes the activity.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        String key = getIntent().getStringExtra(EXTRA_KEY);
        AdCacheManager cache = AdCacheManager.getInstance();
        // There may be no listener for the key, so every forwarding call checks it for null.
        listener = cache.getMixInteractionCache().get(key);

        Forward forward = new Forward();
        // Each cache is read twice, once to check and once to show. Type 30 has no branch here and
        // ends in finish.
        if (type == 40 && cache.getSplashCache().get(key) != null) {
            cache.getSplashCache().get(key).show(container, forward);
        } else if (type == 20 && cache.getNativeExpressCache().get(key) != null) {
            cache.getNativeExpressCache().get(key).show(container, forward);
        } else if (type == 10 && cache.getInterstitialCache().get(key) != null) {
            // Interstitials are shown with this activity rather than the container.
            cache.getInterstitialCache().get(key).show(this, forward);
        } else {
            // 广告已过期移除或类型不支持
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key always goes through dismiss, which reports the
        // dismissal once and then finishes.
        dismiss();
    }

    /**
     * 把广告的展示、点击、出错、关闭转给混合广告的监听
     */
    private class Forward implements AdSplashResponse.AdSplashInteractionListener,
            AdNativeExpressResponse.AdNativeExpressInteractionListener,
            AdInterstitialResponse.AdInterstitialInteractionListener {

        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdShowError(int code, String msg) {
            if (listener != null) {
                listener.onAdShowError(code, msg);
            }
            // A show error finishes the activity without the dismiss callback, so the listener
            // sees only the error.
            finish();
        }

        @Override
        public void onAdDismiss() {
            dismiss();
        }

        @Override
        public void onAdDismiss(AdNativeExpressResponse response) {
            dismiss();
        }
    }

    /**
     * 关闭广告只回调一次
     */
    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            if (listener != null) {
                listener.onAdDismiss();
            }
        }
        // finish runs on every call, including calls after the first.
        finish();
    }
}
