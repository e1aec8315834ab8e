/*
 * Carries the result of HttpClient.post. HttpClient asks bodyType for the Gson target type and
 * routes every callback through post. post either runs the callback on the OkHttp thread or hands
 * it to the main looper.
 */
package com.lordara.common.net;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of {@link HttpClient#post}; the JSON body is parsed into T (the subclass's type argument).
 * onRequestThread: call back on the HTTP thread itself (true) or on the main thread (false).
 */
public abstract class HttpCallback<T> {
    private final boolean onRequestThread;

    public HttpCallback(boolean onRequestThread) {
        this.onRequestThread = onRequestThread;
    }

    public abstract void onFailure(HttpCall call, Throwable error);

    public abstract void onResponse(HttpCall call, HttpResponse<T> response);

    Type bodyType() {
        // Only the direct superclass is inspected. new HttpCallback<User>(false) {} gives User,
        // while a raw subclass, or one a level further down, falls back to String.
        Type t = getClass().getGenericSuperclass();
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : String.class;
    }

    void post(Runnable r) {
        if (onRequestThread) {
            r.run();
        } else {
            // A new Handler is made on each call; it only needs the main looper.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
