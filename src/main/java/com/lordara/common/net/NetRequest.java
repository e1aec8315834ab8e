/*
 * Carries the built OkHttp Request back to the callback, so a result can be matched to its call.
 * Only this package can create one.
 */
package com.lordara.common.net;

import okhttp3.Request;

/** A request that {@link NetClient#request} sent, handed back to its {@link NetCallback}. */
public class NetRequest {
    final Request request;

    NetRequest(Request request) {
        this.request = request;
    }
}
