/*
 * Starts the app's configuration network calls. Each static method builds a ConfigService with
 * RetrofitClient for a base address and picks one request from it. It then hands the resulting
 * Observable to the inherited execute, together with the caller's observer, loading flag and
 * lifecycle subject, which deliver the result.
 */
package com.melnetec.superclean.net.api;

import android.content.Context;

import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.http.RetrofitClient;
import com.melnetec.superclean.bean.HM_Version;
import com.melnetec.superclean.api.BaseApi;

import rx.subjects.BehaviorSubject;

public class ConfigRequests extends BaseApi {

    public final static String CDN_BASE_URL = "https://sdk-api-cdn.example/";

    public static void requestAppUpgrade(Context ctx, String appVersion, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifeCycleSubject) {
        HM_Version request = new HM_Version();
        request.setAppVersion(appVersion);
        // Sends a fixed app type and the given version as query parameters.
        execute(ctx, RetrofitClient.createService(ConfigService.class, "https://app-api.example/").getAppUpgradeInfo("ANDROID", appVersion), observer, showLoading, lifeCycleSubject);
    }

    public static void requestDeviceBoot(Context ctx, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifeCycleSubject) {
        execute(ctx, RetrofitClient.createService(ConfigService.class, "https://app-api.example/").bootDevice(), observer, showLoading, lifeCycleSubject);
    }

    public static void registerDevice(Context ctx, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifeCycleSubject) {
        execute(ctx, RetrofitClient.createService(ConfigService.class, "https://app-api.example/").registerDevice(), observer, showLoading, lifeCycleSubject);
    }

    public static void requestControlConfig(Context ctx, String channel, String version, String sdkVersion, String deviceId, String appId, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifeCycleSubject) {
        // Unlike the other calls, this one goes to the host in CDN_BASE_URL, passing all five
        // values as query parameters.
        execute(ctx, RetrofitClient.createService(ConfigService.class, CDN_BASE_URL).getControlConfig(channel, version, sdkVersion, deviceId, appId), observer, showLoading, lifeCycleSubject);
    }

}
