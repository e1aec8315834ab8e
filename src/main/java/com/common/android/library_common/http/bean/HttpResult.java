/*
 * Gson model of the server's common envelope: a numeric code, a message read from the JSON key
 * "msg", and a typed data payload.
 */
package com.common.android.library_common.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的统一外层：{code, msg, data}，code 为 1 表示成功
 */
public class HttpResult<T> {
    private int code;
    @SerializedName(value = "msg")
    private String message;
    /**
     * Has no setter; Gson fills it by reflection when parsing.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
