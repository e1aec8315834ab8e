package com.common.android.library_common.http;

import android.content.Context;

import rx.functions.Action0;

/**
 * The holder class creates the single instance on the first getInstance call, and JVM class
 * initialization makes that thread-safe.
 */
public class HttpRequestManager {

    public static HttpRequestManager getInstance() {
        return HttpRequestManager.SingletonHolder.INSTANCE;
    }
    private HttpRequestManager() {

    }


    /**
     * Binds the observable to lifCycleEvent through RetrofitClient.bindLifecycle and adds an
     * action that calls observer.showLoading. It then routes the call through
     * HttpCacheHelper.loadWithCache using the observer's cache key.
     */
    public void sendRequest(final Context context, rx.b_2 observable, HttpObserver observer, boolean isLoadCache,
                            ContextLifeCycleEvent lifCycleEvent, rx.subjects.c_2<ContextLifeCycleEvent> subject){
        rx.b_2 observable1 = observable.a(RetrofitClient.<ContextLifeCycleEvent>bindLifecycle(lifCycleEvent,subject))
                .c(new Action0() {
                    @Override
                    public void call() {
                        observer.showLoading(context);
                    }
                });
        HttpCacheHelper.loadWithCache(observer.getCacheKey(), observable1,isLoadCache).a(observer);
    }


    /**
     * activity销毁时，会清空所有request
     * @param context
     * @param observable
     * @param observer
     */
    public void sendRequestOnDestroy(final Context context, rx.b_2 observable, HttpObserver observer, boolean isLoadCache, rx.subjects.c_2<ContextLifeCycleEvent> subject){
        // Same as sendRequest, but the lifecycle event is fixed to DESTROY.
        rx.b_2 observable1 = observable.a(RetrofitClient.<ContextLifeCycleEvent>bindLifecycle(ContextLifeCycleEvent.DESTROY,subject))
                .c(new Action0() {
                    @Override
                    public void call() {
                        observer.showLoading(context);
                    }
                });
        HttpCacheHelper.loadWithCache(observer.getCacheKey(), observable1,isLoadCache).a(observer);
    }

    private static class SingletonHolder {
        private static final HttpRequestManager INSTANCE = new HttpRequestManager();
    }
}
