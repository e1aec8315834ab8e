/*
 * Builds an Observable that answers from the Hawk store first and falls back to a network call.
 * The cache source reads on an io thread and delivers on the main thread. concat subscribes to the
 * network source only after the cache source completes, and first() keeps just the first item, so
 * a cached value means the network call is never subscribed.
 */
package com.common.android.library_common.http;

import com.orhanobut.hawk.Hawk;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 服务器数据缓存工具
 */
public class HttpCacheHelper {

    /**
     * 获取缓存数据
     * @param cacheKey  缓存key
     * @param networkObservable  网络连接请求
     * @param fromNetworkOnly  是否只进行网络请求
     */
    public static <T> Observable<T> loadWithCache(final String cacheKey, Observable<T> networkObservable, boolean fromNetworkOnly) {
        Observable<T> cacheObservable = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // A null from Hawk means there is no entry, so the source completes empty and
                // concat moves on to the network observable.
                Object cachedValue = Hawk.get(cacheKey);
                if (cachedValue != null) {
                    // No onCompleted follows; first() takes this item and unsubscribes, so the
                    // network observable is never reached.
                    subscriber.onNext((T) cachedValue);
                } else {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // With fromNetworkOnly the cache is skipped and the network stream is returned unchanged.
        return fromNetworkOnly ? networkObservable : Observable.concat(cacheObservable, networkObservable).first();
    }


}
