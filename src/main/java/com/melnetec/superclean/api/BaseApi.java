/*
 * Holds the two service base URLs and the shared execute step that the ServiceApi wrappers use to
 * hand a request Observable to HttpRequestManager, supplying a default lifecycle when the caller
 * passes none.
 */
package com.melnetec.superclean.api;

import android.content.Context;

import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.http.HttpRequestManager;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class BaseApi {

    protected static final String primaryUrl = "https://app-api.example/";// 基础URL

    protected static final String fortuneUrl = "https://content-api.example/";// 内容服务URL

    protected static void execute(Context context, Observable observable, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        // 未传入生命周期时，创建一个已处于 RESUME 状态的生命周期
        if (lifecycle == null) {
            // A BehaviorSubject replays its latest value, so seeding RESUME here means the request
            // manager subscribes and sees the context as already active.
            lifecycle = BehaviorSubject.create();
            lifecycle.onNext(ContextLifeCycleEvent.RESUME);
        }
        HttpRequestManager.getInstance().sendRequestOnDestroy(context, observable,
            observer, showLoading, lifecycle);
    }

}
