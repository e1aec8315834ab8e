/*
 * Checked exception that carries an integer error code alongside its message, read back through
 * getCode.
 */
package com.qb.adsdk;

/**
 * 广告位配置错误，code 为 Err 中的错误码
 */
public class AdException extends Exception {
    private final int code;

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
