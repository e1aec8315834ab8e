/*
 * Reports either an int-tagged value or a failure with its details.
 */
package com.qb.adsdk;

public interface ResultCallback<T> {
    void onData(int data, T value);

    void onFailure(int type, String cause, int code, String message);
}
