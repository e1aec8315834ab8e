package com.melnetec.superclean.api.service;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.melnetec.superclean.activity.box.bean.CategoryBean;
import com.melnetec.superclean.activity.box.bean.HealthBean;
import com.melnetec.superclean.activity.box.bean.HealthListBean;
import com.melnetec.superclean.activity.box.bean.HistoryListBean;
import com.melnetec.superclean.activity.box.bean.JokeListBean;
import com.melnetec.superclean.activity.box.bean.WeatherListBean;
import com.melnetec.superclean.bean.my.BN_Doc;
import com.melnetec.superclean.bean.my.BN_Person;
import com.melnetec.superclean.bean.my.hm.HM_Feedback;
import com.melnetec.superclean.bean.my.hm.HM_Scan;
import com.melnetec.superclean.bean.url.BN_Url;
import com.melnetec.superclean.pay.bean.FlyerProductEntity;
import com.melnetec.superclean.pay.bean.OrderReqEntity;
import com.melnetec.superclean.pay.bean.PayEntity;
import com.melnetec.superclean.pay.bean.RepoProductEntity;
import com.melnetec.superclean.pay.bean.UserEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Description api 请求类。
 */
public interface ApiService {

    /**
     * 获取基础配置
     */
    @GET("cwqlds/api/config/loadAppConfig")
    Observable<HttpResult<Map<String, String>>> loadAppConfig();

    /**
     * 获取文档列表
     */
    @GET("cwqlds/api/config/loadDoc")
    Observable<HttpResult<List<BN_Doc>>> loadDoc();

    /**
     * 上传图片
     */
    @Multipart
    @POST("upload/image")
    Observable<HttpResult<BN_Url>> uploadImage(@Part("bizType") RequestBody bizType, @Part MultipartBody.Part file);

    /**
     * 登录
     */
    @POST("cwqlds/api/login/login")
    Observable<HttpResult<BN_Person>> login();

    /**
     * 当前系统时间
     */
    @GET("common/currentTimeMillis")
    Observable<HttpResult<Long>> getCurrentTime();

    /**
     * 历史上的今天列表
     */
    @GET("fortune/api/content/list?code=5&tag=0")
    Observable<HttpResult<CategoryBean<HistoryListBean>>> getHistoryList(@Query("page") int page, @Query("size") int size);

    /**
     * 笑话列表
     */
    @GET("fortune/api/content/list?code=4&tag=0")
    Observable<HttpResult<CategoryBean<JokeListBean>>> getJokeList(@Query("page") int page, @Query("size") int size);


    /**
     * 提交意见反馈
     */
    @POST("cwqlds/api/common/suggestion")
    Observable<HttpResult<BN_BaseObj>> submitFeedback(@Body HM_Feedback resultFeedback);

    /**
     * 提交扫描结果
     */
    @POST("cwqlds/api/scan/scan")
    Observable<HttpResult<BN_BaseObj>> submitScan(@Body HM_Scan hmScan);

    //健康列表
    @GET("fortune/api/content/list?code=2&tag=0")
    Observable<HttpResult<CategoryBean<HealthListBean>>> getHealthList(@Query("page") int page, @Query("size") int size);

    /**
     * 获取健康信息
     * id 健康信息的id
     */
    @GET("fortune/api/content/health")
    Observable<HttpResult<HealthBean>> getHealth(@Query("id") String id);

    /**
     * 天气
     */
    @GET("fortune/api/content/list?code=1")
    Observable<HttpResult<CategoryBean<WeatherListBean>>> getWeather();

    /**
     * 获取商品列表
     */
    @GET("product/list")
    Observable<HttpResult<RepoProductEntity>> getProductList();

    /**
     * 获取 Flyer 商品
     */
    @GET("flyer/getFlyerProduct")
    Observable<HttpResult<FlyerProductEntity>> getFlyerProduct();

    /**
     * 获取用户信息
     */
    @GET("user/getUserInfo")
    Observable<HttpResult<UserEntity>> getUserInfo();


    /**
     * 下单
     */
    @POST("order/placeOrder")
    Observable<HttpResult<PayEntity>> placeOrder(@Body OrderReqEntity orderReqEntity);


}
