/*
 * Wraps the OkHttp Call behind one HttpClient.post, so callbacks can ask whether it was canceled
 * without reaching the Call itself.
 */
package com.lordara.common.net;

import okhttp3.Call;

/** A call that {@link HttpClient#post} made, handed back to its {@link HttpCallback}. */
public class HttpCall {
    private final Call call;

    HttpCall(Call call) {
        this.call = call;
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
