/*
 * Thin wrapper that hands the connectivity check to ApiHttpClient.isNetworkAvailable.
 */
package com.common.android.library_common.util_common;

import android.content.Context;

import com.common.android.library_common.http.ApiHttpClient;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return ApiHttpClient.isNetworkAvailable(context);
    }
}
