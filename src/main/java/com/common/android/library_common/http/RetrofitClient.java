/*
 * Creates Retrofit service interfaces over one shared OkHttpClient and turns their HttpResult
 * envelopes into plain data streams. createService with a base URL builds and stores a new
 * Retrofit, which the one-argument overload reuses, so that overload needs an earlier call with a
 * URL. bindLifecycle unwraps code 1 responses into their data and turns other codes into
 * HttpTimeException errors whose message is the JSON that HttpObserver parses. It also ends the
 * stream at a chosen lifecycle event and subscribes on an io thread with results on the main
 * thread.
 */
package com.common.android.library_common.http;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.HttpResult;
import com.common.android.library_common.http.exception.HttpTimeException;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 网络请求封装
 */
public class RetrofitClient {
    /**
     * Replaced on every createService(service, baseUrl) call; the most recently built instance
     * serves later one-argument calls.
     */
    private static Retrofit retrofit = null;
    private static OkHttpClient okHttpClient;

    static {
        if (retrofit == null && okHttpClient == null) {
            // The client is obtained once, when the class is loaded.
            okHttpClient = ApiHttpClient.getClient();
        }
    }


    // 将单个数据包装成发送该数据后完成的Observable
    private static <T> Observable<T> wrapValue(final T value) {
        // Emits the value, null included, then completes; flatMap needs one Observable per
        // envelope.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(value);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);

                }
            }
        });
    }

    public static <T> T createService(final Class<T> service, String baseUrl) {
        try {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the build threw, the exception is only printed and the previously stored Retrofit, if
        // any, creates the service.
        return retrofit.create(service);
    }

    public static <T> T createService(final Class<T> service) {
        // Uses whichever Retrofit the last createService(service, baseUrl) call stored.
        return retrofit.create(service);
    }

    /**
     * 请求合并拆分并绑定生命周期
     */
    public static <T> Observable.Transformer<HttpResult<T>, T> bindLifecycle(final ContextLifeCycleEvent bindEvent, final BehaviorSubject<ContextLifeCycleEvent> lifecycleSubject) {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> httpResultObservable) {
                //创建绑定事件观察
                Observable<ContextLifeCycleEvent> compareLifecycleObservable =
                        lifecycleSubject
                                .takeFirst(new Func1<ContextLifeCycleEvent, Boolean>() {
                                    @Override
                                    public Boolean call(ContextLifeCycleEvent lifecycleEvent) {
                                        // takeFirst emits once, on the first event equal to
                                        // bindEvent; because lifecycleSubject is a
                                        // BehaviorSubject, a matching event that is already
                                        // current also counts at subscription.
                                        return lifecycleEvent.equals(bindEvent);
                                    }
                                });
                Observable<T> td = httpResultObservable
                        .flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(HttpResult<T> tHttpResult) {
                                //code为1时拆开DATA数据
                                if (tHttpResult.getCode() == 1) {
                                    if (tHttpResult.getData() == null) {
                                        return RetrofitClient.wrapValue(null);
                                    } else {
                                        // Data of type BN_BaseObj gets the envelope message copied
                                        // in, so subscribers can read it from the data object.
                                        if (tHttpResult.getData() instanceof BN_BaseObj) {
                                            ((BN_BaseObj) tHttpResult.getData()).setMessage(tHttpResult.getMessage());
                                        }

                                        return RetrofitClient.wrapValue(tHttpResult.getData());
                                    }
                                } else {
                                    // Other codes become an error carrying JSON of a BN_Exception.
                                    // For example, code 1005 with message m gives a
                                    // HttpTimeException that HttpObserver.onError parses back to
                                    // code 1005 and answers with a token-invalid event.
                                    BN_Exception e = new BN_Exception(tHttpResult.getCode(), tHttpResult.getMessage());
                                    String msg = new Gson().toJson(e);
                                    HttpTimeException exception = new HttpTimeException(msg);
                                    return Observable.error(exception);
                                }
                            }
                        });
                // Once the bound lifecycle event arrives, the stream completes without a value and
                // the request is unsubscribed.
                td = td.takeUntil(compareLifecycleObservable);
                // The subscribeOn closest to the source wins, so the request subscribes on io, not
                // on the main thread, while results are observed on the main thread.
                td = td
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread());
                return td;
            }
        };
    }
}
