/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * one. On a crash it serialises the stack trace with Gson and posts it, together with the common
 * request parameters, to the crash endpoint. The previous handler is called only from the HTTP
 * callback, on success or failure, so it runs after the upload attempt. init must be called first,
 * because it supplies the app info used to build those parameters.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.common.android.debug.Logger;
import com.google.gson.Gson;
import com.lordara.common.net.HttpCall;
import com.lordara.common.net.HttpCallback;
import com.lordara.common.net.HttpClient;
import com.lordara.common.net.HttpResponse;
import com.lordara.common.net.RequestParams;
import com.qb.adsdk.bean.ApiResponse;
import com.qb.adsdk.internal.http.CommonRequestParams;

import java.util.HashMap;

/**
 * sdk内部崩溃上报
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler
{

    /**
     * App info passed to init; it stays null until init runs.
     */
    private AdAppInfo config;
    /**
     * Handler that was installed before init. If it is null, nothing is chained after the upload.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        // A null throwable is ignored entirely, and in that case the previous handler is not
        // invoked either.
        if (throwable != null)
        {
            StackTraceElement[] stackTrace = throwable.getStackTrace();

            // Only the stack frames are serialised. The exception message appears in the log but
            // is not part of the uploaded crashInfo.
            String errorStr = new Gson().toJson(stackTrace);
            Logger.log("AD_SDK", "sdk内部代码发生了未捕获的异常");
            Logger.log("AD_SDK", throwable.getMessage() + "\n错误栈信息 = " + errorStr);

            if (!TextUtils.isEmpty(errorStr))
            {
                Logger.log("AD_SDK", "上传异常信息");
                uploadCrashInfo(errorStr, thread, throwable);
            }
        }
    }

    public void init(Context context, AdAppInfo appInfo)
    {
        this.config = appInfo;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void uploadCrashInfo(String errorStr, Thread thread, Throwable throwable)
    {
        HttpClient client = ApiRequestUtils.getSharedHttpClient();
        String url = ReportUrlConfig.getInstance().getBaseUrl() + "/adsdk/api/crash/post";
        RequestParams params = ApiRequestUtils.buildCommonParams(config, "");
        HashMap map = new HashMap<>();
        // When the params are not CommonRequestParams, map stays the empty map created above and
        // only crashInfo is posted.
        if (params != null && params instanceof CommonRequestParams)
        {
            CommonRequestParams paramsNew = (CommonRequestParams) params;
            map = paramsNew.getParams();
        }
        // The trace is wrapped in 【 and 】 before sending, for example 【[...frames...]】.
        map.put("crashInfo", "【" + errorStr + "】");
        if (AdSdk.getInstance().isDebug())
        {
            Logger.log("AD_SDK", "crash upload url = " + url);
            Logger.log("AD_SDK", "post data = " + new Gson().toJson(params));
            Logger.log("AD_SDK", "post map  = " + map.toString());
        }

        // The previous handler is invoked inside both callback methods rather than right after
        // post, so handing the crash on waits for the request to finish.
        client.post(url, map, new HttpCallback<ApiResponse>(true)
        {
            @Override
            public void onFailure(HttpCall call, Throwable error)
            {
                if (!call.isCanceled())
                {
                    Logger.e("AD_SDK", error.getMessage());
                }
                if (defaultHandler != null)
                {
                    defaultHandler.uncaughtException(thread, throwable);
                }
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse<ApiResponse> response)
            {
                if (AdSdk.getInstance().isDebug())
                {
                    Logger.log("AD_SDK", "crash upload response data  = " + new Gson().toJson(response.body()) + " code = " + response.code());
                }

                if (defaultHandler != null)
                {
                    defaultHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
