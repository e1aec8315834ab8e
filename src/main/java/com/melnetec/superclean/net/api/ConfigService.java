/*
 * Declares the HTTP calls that ConfigRequests uses. GET calls send their arguments as query
 * parameters, and POST calls to the device paths take no arguments and carry no body.
 */
package com.melnetec.superclean.net.api;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.melnetec.superclean.bean.system.BN_AppConfiguration;
import com.melnetec.superclean.bean.system.BN_AppVersion;
import com.melnetec.superclean.bean.system.BN_Time;
import com.google.gson.JsonElement;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit interface; each path is resolved against the base URL passed to createService, and each
 * call returns a Observable wrapping HttpResult.
 */
public interface ConfigService {

    @GET("cwqlds/api/config/appUpgradeInfo")
    Observable<HttpResult<BN_AppVersion>> getAppUpgradeInfo(@Query("appType") String appType, @Query("appVersion") String appVersion);

    /**
     * The JSON content type header is set even though these requests carry no body.
     */
    @Headers("Content-type: application/json")
    @POST("device/boot")
    Observable<HttpResult<BN_BaseObj>> bootDevice();

    @Headers("Content-type: application/json")
    @POST("device")
    Observable<HttpResult<BN_BaseObj>> registerDevice();

    @Headers("Content-type: application/json")
    @POST("device/sync")
    Observable<HttpResult<BN_BaseObj>> syncDevice();

    /**
     * Returns the payload as an untyped JsonElement, so the caller must read its fields itself.
     */
    @GET("adsdk/api/control/cfg")
    Observable<HttpResult<JsonElement>> getControlConfig(@Query("channel") String channel, @Query("version") String version, @Query("sdkVersion") String sdkVersion, @Query("deviceId") String deviceId, @Query("appId") String appId);

    @GET("sys/appConfig")
    Observable<HttpResult<BN_AppConfiguration>> getAppConfiguration();

    @GET("sys/time")
    Observable<HttpResult<BN_Time>> getSystemTime();

}
