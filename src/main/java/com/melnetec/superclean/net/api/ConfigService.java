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
import rx.b_2;

/**
 * Retrofit interface; each path is resolved against the base URL passed to createService, and each
 * call returns a b_2 wrapping HttpResult.
 */
public interface ConfigService {

    @GET("cwqlds/api/config/appUpgradeInfo")
    b_2<HttpResult<BN_AppVersion>> getAppUpgradeInfo(@Query("appType") String appType, @Query("appVersion") String appVersion);

    /**
     * These POST calls take no body parameter; the header only declares a JSON content type.
     */
    @Headers("Content-type: application/json")
    @POST("device/boot")
    b_2<HttpResult<BN_BaseObj>> bootDevice();

    @Headers("Content-type: application/json")
    @POST("device")
    b_2<HttpResult<BN_BaseObj>> registerDevice();

    @Headers("Content-type: application/json")
    @POST("device/sync")
    b_2<HttpResult<BN_BaseObj>> syncDevice();

    /**
     * The payload is left as a raw JsonElement, so callers parse the fields themselves.
     */
    @GET("adsdk/api/control/cfg")
    b_2<HttpResult<JsonElement>> getControlConfig(@Query("channel") String channel, @Query("version") String version, @Query("sdkVersion") String sdkVersion, @Query("deviceId") String deviceId, @Query("appId") String appId);

    @GET("sys/appConfig")
    b_2<HttpResult<BN_AppConfiguration>> getAppConfiguration();

    @GET("sys/time")
    b_2<HttpResult<BN_Time>> getSystemTime();

}
