/*
 * Value object holding an error code and description for a failed request, both set once in the
 * constructor and only read afterwards.
 */
package com.common.android.library_common.http.bean;

/**
 * 请求失败：服务器错误码与说明
 */
public class BN_Exception {
    private int errorCode;
    private String errorDesc;

    public BN_Exception(int errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
