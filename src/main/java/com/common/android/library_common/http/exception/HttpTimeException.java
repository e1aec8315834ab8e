/*
 * Runtime exception whose message RetrofitClient fills with BN_Exception JSON for non-success
 * responses; the int constructor instead maps a code to a fixed text.
 */
package com.common.android.library_common.http.exception;

public class HttpTimeException extends RuntimeException {

    public static final int NO_DATA = 2;

    public HttpTimeException(int code) {
        this(getApiExceptionMessage(code));
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Only NO_DATA has its own text; every other code gets error.
     */
    private static String getApiExceptionMessage(int code) {
        String message;
        switch (code) {
            case NO_DATA:
                message = "无数据";
                break;
            default:
                message = "error";
        }
        return message;
    }
}
