/*
 * One-method callback; implementers place the work to run in execute().
 */
package com.common.android.library_common.http;

public interface Callback {
    /**
     * 执行接口方法
     */
    void execute();
}
