/*
 * Gson base type for server data carrying a code, a message read from the JSON field msg, and a
 * stamp. RetrofitClient copies the envelope message into data of this type.
 */
package com.common.android.library_common.http.bean;

import com.google.gson.annotations.SerializedName;

public class BN_BaseObj {
    private int code;
    @SerializedName(value = "msg")
    private String message;

    private long stamp;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getStamp() {
        return stamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

}
