/*
 * Holds an immutable HTTP status and body. data is null when the response had no body.
 */
package com.lordara.common.net;

/** The HTTP status and body of a {@link NetClient#request}. */
public class NetResponse<T> {
    private final int code;
    private final T data;

    NetResponse(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        // Only 2xx counts as success: 200 and 299 pass, while 300 and 304 do not.
        return code >= 200 && code < 300;
    }
}
