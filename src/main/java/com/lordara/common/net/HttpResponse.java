/*
 * Immutable pair built only by HttpClient. body is null unless the reply was 2xx with a non-empty
 * body.
 */
package com.lordara.common.net;

/** The HTTP status and the body parsed into the callback's type. */
public class HttpResponse<T> {
    private final int code;
    private final T body;

    HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    /**
     * Example: 204 counts as successful, while 304 and 404 do not.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
