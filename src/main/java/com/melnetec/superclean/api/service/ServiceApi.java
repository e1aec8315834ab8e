/*
 * Wraps ApiService endpoints in static methods that take a Context, an HttpObserver, a loading
 * flag and an optional lifecycle subject. Each method asks RetrofitClient for an ApiService bound
 * to primaryUrl or fortuneUrl and calls one endpoint to get a deferred Observable. It then passes
 * that Observable to BaseApi.execute, which sends it through HttpRequestManager. The methods
 * return nothing, so results reach the caller only through the observer. A null lifecycle is
 * allowed because execute replaces it with one already in RESUME.
 */
package com.melnetec.superclean.api.service;

import android.content.Context;

import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.http.RetrofitClient;
import com.melnetec.superclean.api.BaseApi;
import com.melnetec.superclean.bean.my.hm.HM_Feedback;
import com.melnetec.superclean.bean.my.hm.HM_Scan;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ServiceApi extends BaseApi {

    /**
     * 上传文件
     *
     * @param type   业务类型
     * @param file   文件路径
     */
    public static void uploadFile(Context context, String type, String file, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        // The business type travels as its own text/plain form part named bizType, next to the
        // file part.
        RequestBody bizType = RequestBody.create(MediaType.parse("text/plain"), type);
        // 创建 RequestBody，用于封装构建RequestBody
        File file1 = new File(file);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
        // MultipartBody.Part 的 partName 为 file
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file1.getName(), requestFile);
        // Retrofit resolves the relative path upload/image against primaryUrl to build the full
        // address.
        Observable observable = RetrofitClient.createService(ApiService.class, primaryUrl)
            .uploadImage(bizType, filePart);
        // Resolves to the inherited BaseApi.execute, like every other wrapper here.
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 获取基础配置
     */
    public static void loadAppConfig(Context context, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        // primaryUrl serves upload, config, docs, login, feedback, scan and user info, while the
        // content lists and health detail use fortuneUrl.
        Observable observable = RetrofitClient.createService(ApiService.class, primaryUrl)
            .loadAppConfig();
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 获取文档列表
     */
    public static void loadDoc(Context context, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        Observable observable = RetrofitClient.createService(ApiService.class, primaryUrl)
            .loadDoc();
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 登录
     */
    public static void login(Context context, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        Observable observable = RetrofitClient.createService(ApiService.class, primaryUrl)
            .login();
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 天气
     */
    public static void getWeather(Context context, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        // The code=1 query is fixed in the ApiService path, so this call takes no paging
        // arguments.
        Observable observable = RetrofitClient.createService(ApiService.class, fortuneUrl)
            .getWeather();
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 历史上的今天列表
     */
    public static void getHistoryList(Context context, int page, int size, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        // page and size are appended as query parameters after the fixed code=5&tag=0, with no
        // range check here.
        Observable observable = RetrofitClient.createService(ApiService.class, fortuneUrl)
            .getHistoryList(page, size);
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 笑话列表
     */
    public static void getJokeList(Context context, int page, int size, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        Observable observable = RetrofitClient.createService(ApiService.class, fortuneUrl)
            .getJokeList(page, size);
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 提交意见反馈
     */
    public static void submitFeedback(Context context, String content, String contact, String tags, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        // The three arguments are copied into a new HM_Feedback, which Retrofit's converter sends
        // as the request body.
        HM_Feedback resultFeedback = new HM_Feedback();
        resultFeedback.content = content;
        resultFeedback.contact = contact;
        resultFeedback.tags = tags;
        Observable observable = RetrofitClient.createService(ApiService.class, primaryUrl)
            .submitFeedback(resultFeedback);
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 提交扫描结果
     */
    public static void submitScan(Context context, HM_Scan hmScan, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        // The caller builds HM_Scan itself, and it is sent unchanged as the request body.
        Observable observable = RetrofitClient.createService(ApiService.class, primaryUrl)
            .submitScan(hmScan);
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    //健康列表
    public static void getHealthList(Context context, int page, int size, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        Observable observable = RetrofitClient.createService(ApiService.class, fortuneUrl)
            .getHealthList(page, size);
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 健康信息
     */
    public static void getHealth(Context context, String id, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        // id becomes the id query parameter, and Retrofit leaves a null query value out of the
        // URL.
        Observable observable = RetrofitClient.createService(ApiService.class, fortuneUrl)
            .getHealth(id);
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(Context context, HttpObserver observer, boolean showLoading, BehaviorSubject<ContextLifeCycleEvent> lifecycle) {
        Observable observable = RetrofitClient.createService(ApiService.class, primaryUrl)
            .getUserInfo();
        ServiceApi.execute(context, observable, observer, showLoading, lifecycle);
    }

}
