/*
 * Singleton that connects an Rx Observable to an HttpObserver. Each send binds the observable to
 * the given lifecycle event through RetrofitClient.bindLifecycle and the caller's subject. It
 * shows the observer's loading state when subscription starts. It then routes the stream through
 * HttpCacheHelper.loadWithCache under the observer's cache key, with isLoadCache passed negated,
 * and subscribes. sendRequestOnDestroy is the same path with the event fixed to DESTROY. The
 * holder class creates the instance on the first getInstance call, and the JVM runs that class
 * initialization once.
 */
package com.common.android.library_common.http;

import android.content.Context;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.BehaviorSubject;

public class HttpRequestManager {

    public static HttpRequestManager getInstance() {
        return HttpRequestManager.SingletonHolder.INSTANCE;
    }
    private HttpRequestManager() {

    }


    public void sendRequest(final Context context, Observable observable, HttpObserver observer, boolean isLoadCache,
                            ContextLifeCycleEvent lifCycleEvent, BehaviorSubject<ContextLifeCycleEvent> subject){
        Observable observable1 = observable.compose(RetrofitClient.<ContextLifeCycleEvent>bindLifecycle(lifCycleEvent,subject))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        observer.showLoading(context);
                    }
                });
        HttpCacheHelper.loadWithCache(observer.getCacheKey(), observable1,!isLoadCache).subscribe(observer);
    }


    /**
     * activity销毁时，会清空所有request
     * @param context
     * @param observable
     * @param observer
     */
    public void sendRequestOnDestroy(final Context context, Observable observable, HttpObserver observer, boolean isLoadCache, BehaviorSubject<ContextLifeCycleEvent> subject){
        Observable observable1 = observable.compose(RetrofitClient.<ContextLifeCycleEvent>bindLifecycle(ContextLifeCycleEvent.DESTROY,subject))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        observer.showLoading(context);
                    }
                });
        HttpCacheHelper.loadWithCache(observer.getCacheKey(), observable1,!isLoadCache).subscribe(observer);
    }

    private static class SingletonHolder {
        private static final HttpRequestManager INSTANCE = new HttpRequestManager();
    }
}
