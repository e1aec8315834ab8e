/*
 * Wraps an AdLoadListener for one physical id, logging in debug mode and forwarding onError and
 * onLoaded to the delegate when it is not null. Only errors also fire the optional
 * CompletionCallback's onAutoLoadTick, after the delegate has been told.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.filter.QBAdLog;

public class LoadListenerAdapter<T> implements AdLoadListener<T> {
    private AdLoadListener<T> delegate;
    private String physicalId;
    private CompletionCallback completionCallback;


    private LoadListenerAdapter(String physicalId, AdLoadListener<T> loadListener, CompletionCallback callback) {
        delegate = loadListener;
        this.physicalId = physicalId;
        completionCallback = callback;
    }


    @Override
    public void onError(String physicalId, int code, String message) {
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdLoadListener#onError: phy {}, code {} msg {}", physicalId, code, message);
        }
        if (delegate != null) {
            // Forwards the physicalId passed to onError, not the one stored at wrap time.
            delegate.onError(physicalId, code, message);
        }
        if (completionCallback != null) {
            completionCallback.onAutoLoadTick();
        }
    }

    @Override
    public void onLoaded(T t) {
        if (QBAdLog.isDebug()) {
            // The stored physicalId is logged because onLoaded carries only the ad.
            QBAdLog.d("AdLoadListener#onLoaded: phy {}", physicalId);
        }
        if (delegate != null) {
            delegate.onLoaded(t);
        }
    }

    interface CompletionCallback {
        void onAutoLoadTick();
    }

    /**
     * 创建包装器，不包含回调
     */
    public static <T> AdLoadListener<T> wrap(String physicalId, AdLoadListener<T> loadListener) {
        // With a null callback, errors reach only the delegate.
        return wrap(physicalId, loadListener, null);

    }

    /**
     * 创建包装器，加载出错时通知回调
     */
    public static <T> AdLoadListener<T> wrap(String physicalId, AdLoadListener<T> loadListener, CompletionCallback callback) {
        return new LoadListenerAdapter<T>(physicalId, loadListener, callback);
    }
}
