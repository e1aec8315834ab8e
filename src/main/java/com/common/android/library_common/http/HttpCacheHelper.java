package com.common.android.library_common.http;

import rx.Observable;
import rx.Subscriber;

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
        // Calls onNext with the cached value when one exists. Otherwise it completes with no
        // value.
        Observable<T> cacheObservable = Observable.a(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                Object cachedValue = c.d.a.h.b(cacheKey);
                if (cachedValue != null) {
                    // When a value is found, onNext is called without onCompleted.
                    subscriber.onNext((T) cachedValue);
                } else {
                    subscriber.onCompleted();
                }
            }
        }).d(rx.o.e_2.c()).a(rx.j.e.a_2.a());
        // With fromNetworkOnly set, the cache is never read.
        return fromNetworkOnly ? networkObservable : Observable.b(cacheObservable, networkObservable).h();
    }


}
