/*
 * Holds the error code and message read back from a report call; it has getters only.
 */
package com.qb.adsdk.bean;

/**
 * 上报接口的应答：errCode 为 0 表示成功
 */
public class ApiResponse {
    private int errCode;
    private String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
