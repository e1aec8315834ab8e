/*
 * Builds one lazily created OkHttpClient whose interceptors sign every outgoing request, post
 * failure events on the EventBus and log full response bodies. signRequest reads the user token
 * and ids from PrefsHelper stores and derives the app id. It then picks one of two
 * header-and-signature schemes by URL path. Interceptors run in the order added, so
 * ErrorEventInterceptor signs the request before HttpLoggingInterceptor, LoggingInterceptor and
 * HostRedirect see it. Each signRequest call writes the static appId and AppPrefsKeys.deviceId.
 * The static cache fields call AppContext.getContext() when the class loads, so that context must
 * be ready first.
 */
package com.common.android.library_common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.log.LogUtil;
import com.common.android.library_common.util_common.AppPrefsKeys;
import com.common.android.library_common.util_common.CommonUtils;
import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.Md5Util;
import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_ui.AppInstallUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.lordara.common.net.HostRedirect;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络请求客户端
 *
 */
public class ApiHttpClient {

    private static final String LOG_TAG = "okhttp";
    private static OkHttpClient client;
    private static Gson gson;
    /**
     * Appended at the end of the signed text in the non-control scheme only; it is never sent as a
     * header or parameter.
     */
    private final static String SIGN_KEY = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    /**
     * Rewritten by every signRequest call from the package name, then sent as the appId or
     * fc-appid header.
     */
    private static String appId;


    // 缓存目录
    private static File cacheDir = new File(
            AppContext.getContext().getCacheDir().getAbsolutePath(),
            "MyCache");
    // 10M的缓存
    private static Cache httpCache = new Cache(cacheDir, 10 * 1024 * 1024);

    // 添加公共请求头
    private static Request signRequest(Request request) {

        long time = System.currentTimeMillis();
        long currentTimeMillis = time / 1000;
        String nonce = currentTimeMillis + "";

        PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext(), "USER_INFO");
        long oldCacheTime = prefsHelper.getLong(request.url().url().toString() + "CACHE_URL_STAMP", 0L);
        new PrefsHelper(AppContext.getContext(), "sugarBean");
        prefsHelper = new PrefsHelper(AppContext.getContext(), "USER_INFO");
        String token = prefsHelper.getString("S_USER_TOKEN", "");
        String passportId = prefsHelper.getString("S_USER_PASSPORTID", "");
        // 获取jiguang设备id
        String jpushDeviceId = new PrefsHelper(
                AppContext.getContext(), "jpushInfo")
                .getString("S_REGISTRATION_ID", "");
        String mipushDeviceId = new PrefsHelper(
                AppContext.getContext(), "mipushInfo")
                .getString("S_REGISTRATION_ID_Mi", "");

        String channel = CommonUtils.getMetaDataString(AppContext.getContext(), "UMENG_CHANNEL");

        String pkg = AppContext.getContext().getPackageName();

        // Known package names map to fixed ids. Any other package uses the first 16 characters of
        // the lowercased Md5Util.md5 of the package name, which requires a hash of at least 16
        // characters.
        switch (pkg) {
            case "com.example.cleaner.one":
                appId = "YOUR_APP_ID_ONE";
                break;
            case "com.example.cleaner.two":
                appId = "YOUR_APP_ID_TWO";
                break;
            case "com.example.cleaner.three":
                appId = "YOUR_APP_ID_THREE";
                break;
            case "com.example.cleaner.four":
                appId = "YOUR_APP_ID_FOUR";
                break;
            case "com.example.cleaner.five":
                appId = "YOUR_APP_ID_FIVE";
                break;
            case "com.example.cleaner.six":
                appId = "YOUR_APP_ID_SIX";
                break;
            default:
                appId = Md5Util.md5(pkg).toLowerCase();
                appId = appId.substring(0, 16);
                break;
        }

        AppPrefsKeys.deviceId = CommonUtils.getDeviceId(AppContext.getContext());
        if ("ffffffffffffffffffffffff".equals(AppPrefsKeys.deviceId)) {
            AppPrefsKeys.deviceId = CommonUtils.getDeviceId(AppContext.getContext());
        }

        Request signRequest = null;

        // Paths containing fortune/api get the fc- header set and a signature over every header;
        // all other paths get the plain header set and a signature over query or body.
        if (request.url().encodedPath().contains("fortune/api")) {
            // fortune接口使用fc-前缀的请求头，并对全部请求头签名
            String userType = AppInstallUtil.getUpgradeUserFlag(AppContext.getContext());
            String installTime = AppInstallUtil.getInstallTime(AppContext.getContext());
            Request.Builder requestBuilder = request.newBuilder().addHeader("fc-appid", appId)
                    .addHeader("fc-channel", channel)
                    .addHeader("fc-appversion", CommonUtils.getVersionName(AppContext.getContext()))
                    .addHeader("fc-pkg", pkg)
                    .addHeader("fc-sdkversion", "1.1.0")
                    .addHeader("fc-ostype", "android")
                    .addHeader("fc-osversion", Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE)
                    .addHeader("fc-isupgradeuser", userType)
                    .addHeader("fc-installtime", installTime)
                    .addHeader("fc-deviceid", AppPrefsKeys.deviceId)
                    .addHeader("fc-activedate", "")
                    .addHeader("fc-did", AppPrefsKeys.did)
                    .addHeader("fc-ts", String.valueOf(System.currentTimeMillis()));

            Request myRequest = requestBuilder.build();

            // toMultimap lowercases names and Arrays.sort orders them, so the signed text is
            // prefix + name1value1 + name2value2 … + suffix in name order. Only the first value of
            // each name is used, and headers already on the incoming request are included.
            Map<String, List<String>> headersMap = myRequest.headers().toMultimap();
            Object[] key = headersMap.keySet().toArray();
            if (key == null) {
                return null;
            }
            Arrays.sort(key);
            StringBuilder sb = new StringBuilder();
            sb.append("YOUR_SIGN_PREFIX");
            for (Object k : key) {
                sb.append(k.toString());
                sb.append(headersMap.get(k).get(0));
            }
            sb.append("YOUR_SIGN_SUFFIX");

            String sign = Md5Util.md5(sb.toString());

            // fc-sign is added after hashing, so it never covers itself; the builder still holds
            // every earlier header.
            requestBuilder.addHeader("fc-sign", sign);
            return requestBuilder.build();

        } else {
            // ts and requestId change on every call, but no header enters the signature computed
            // below.
            Request signRequest1 = request.newBuilder()
                    .addHeader("token", token)
                    .addHeader("uid", passportId)
                    .addHeader("channel", channel)
                    .addHeader("platform", "android")
                    .addHeader("ts", String.valueOf(System.currentTimeMillis()))
                    .addHeader("guid", AppPrefsKeys.deviceId)
                    // 添加当前app_version
                    .addHeader("appVersion",
                            CommonUtils.getVersionName(AppContext.getContext()))
                    // 设备型号
                    .addHeader("model", Build.BRAND + " " + Build.MODEL)
                    // android 版本
                    .addHeader("osVersion", Build.VERSION.RELEASE)
                    .addHeader("appId", appId)
                    // 请求ID
                    .addHeader("requestId", UUID.randomUUID().toString())
                    .build();
            request = signRequest1;


            // 签名计算
            Map<String, String> queryMap = new TreeMap<String, String>();
            StringBuilder sbParam = new StringBuilder();
            HttpUrl url = request.url();
            // Control scheme: each key is followed by its trimmed value in key order, with no
            // secret appended; e.g. a GET with ?b=2&a=1 signs "a1b2", using only the first value
            // of a repeated name.
            if (url.toString().contains("adsdk/api/control")) {
                if (METHOD_GET.equals(request.method())) {
                    for (String name : url.queryParameterNames()) {
                        queryMap.put(name, url.queryParameterValues(name)
                                .get(0));
                    }
                } else {
                    RequestBody requestBody = request.body();
                    Buffer requestbuffer = new Buffer();
                    try {
                        requestBody.writeTo(requestbuffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // The charset comes from the body's content type, with UTF-8 when it names
                        // none.
                        charset = contentType.charset(Charset.forName("UTF-8"));
                    }
                    String requestContent = requestbuffer.readString(charset);

                    // Numbers keep their JSON text, so 1 is signed as "1", and booleans as "true".
                    Map mMap = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create().fromJson(requestContent, Map.class);
                    for (Object key1 : mMap.keySet()) {
                        queryMap.put((String) key1, String.valueOf(mMap.get(key1)));
                    }
                }

                for (String key1 : queryMap.keySet()) {
                    String value = queryMap.get(key1).trim();
                    sbParam.append(key1).append(value);
                }
            } else {
                // Other paths, GET: each parameter's values are sorted and written as a JSON
                // array, and only the arrays are joined in key order. E.g. /v1/list?b=2&a=1&a=0
                // gives ["0","1"]["2"], then "/v1/list" and SIGN_KEY are appended.
                if (METHOD_GET.equals(request.method())) {
                    for (String name : url.queryParameterNames()) {
                        List<String> values = new ArrayList<>(url.queryParameterValues(name));
                        Collections.sort(values);
                        String ss = new Gson().toJson(values);
                        queryMap.put(name, ss);
                    }

                    for (String key1 : queryMap.keySet()) {
                        String value = queryMap.get(key1).trim();
                        sbParam.append(value);
                    }
                } else {
                    RequestBody requestBody = request.body();
                    Buffer requestbuffer = new Buffer();
                    try {
                        requestBody.writeTo(requestbuffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(Charset.forName("UTF-8"));
                    }
                    String requestContent = requestbuffer.readString(charset);
                    LogUtil.error("postrequest", requestContent);

                    Gson gson = new Gson();
                    Map mMap = gson.fromJson(requestContent, Map.class);
                    if (mMap != null) {
                        for (Object key1 : mMap.keySet()) {
                            queryMap.put((String) key1, gson.toJson(mMap.get(key1)));
                        }
                    }
                    // The raw body text is signed as sent, so any change to its bytes, such as key
                    // order or spacing, changes the signature.
                    sbParam.append(requestContent);
                }
                String urlPath = "";
                // Decoded path segments are joined with "/", so /v1/user rebuilds as "/v1/user"; a
                // trailing slash adds an empty segment and so a final "/".
                List<String> pathList = url.pathSegments();
                for (String value : pathList) {
                    urlPath += "/" + value;
                }

                if (METHOD_GET.equals(request.method())) {
                    sbParam.append(urlPath).append(SIGN_KEY);
                } else {
                    // For non-GET methods the signed text is body + "POST" + path + SIGN_KEY.
                    sbParam.append("POST").append(urlPath).append(SIGN_KEY);
                }
            }


            // Md5Util.md5 of the whole signed text, uppercased, is the signature in both
            // non-fortune schemes.
            String cipherText = Md5Util.md5(sbParam.toString()).toUpperCase();
            // The control scheme carries the signature as a "sign" query parameter. It is added
            // after hashing, so it is not part of its own input.
            if (request.url().toString().contains("adsdk/api/control")) {
                HttpUrl newUrl = request.url().newBuilder()
                        .addQueryParameter("sign", cipherText)
                        .build();
                signRequest = request.newBuilder().url(newUrl)
                        .build();
            } else {
                // 签名放入请求头
                signRequest = request.newBuilder()
                        .addHeader("sign", cipherText)
                        .build();
            }
            DebugTrace.log("请求url = " + signRequest.url().toString());
            return signRequest;
        }
    }

    public static OkHttpClient getClient() {
        // Built on first call only; gson is created at the same time.
        if (client == null) {
            //拦截器
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.addInterceptor(new ErrorEventInterceptor())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    // 设置缓存文件地址
                    .cache(httpCache);
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs headers and full bodies of both the request and the response.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
            builder.addInterceptor(new LoggingInterceptor());
            builder.addInterceptor(new HostRedirect());
            client = builder.build();

            gson = new Gson();
        }
        return client;
    }

    private static class ErrorEventInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String requestUrl = request.url().toString();
            // The path is taken before signing and is used only in the error text of posted
            // events.
            String enPath = request.url().encodedPath();
            request = signRequest(request);
            Response response = null;
            try {
                response = chain.proceed(request);
                // Any status but 200, including other 2xx codes, posts TASKID_NETWORK_INVALIDE
                // with "(path:code)", e.g. "(/v1/user:500)". The response is still returned.
                if (200 != response.code()) {
                    ET_TokenLogic tokenLogic = new ET_TokenLogic(ET_TokenLogic.TASKID_NETWORK_INVALIDE);
                    tokenLogic.setErrorDesc("(" + enPath + ":" + response.code() + ")");
                    EventBus.getDefault().post(tokenLogic);
                }
            } catch (ConnectException e) {
                e.printStackTrace();
                ET_TokenLogic tokenLogic = new ET_TokenLogic(ET_TokenLogic.TASKID_NETWORK_INVALIDE);
                tokenLogic.setErrorDesc("(" + enPath + ")");
                EventBus.getDefault().post(tokenLogic);
                throw e;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                ET_TokenLogic tokenLogic = new ET_TokenLogic(ET_TokenLogic.TASKID_NETWORK_INVALIDE);
                tokenLogic.setErrorDesc("(" + enPath + ")");
                EventBus.getDefault().post(tokenLogic);
                throw e;
            } catch (Exception e) {
                // Any other exception is logged and passed on to the caller.
                e.printStackTrace();
                throw e;
            }
            return response;

        }
    }


    public static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            //请求发起的时间
            //打印请求信息
            LogUtil.verbose(LOG_TAG, "------------------start--------------------");

            long t1 = System.nanoTime();
            Response response = null;
            try {
                response = chain.proceed(chain.request());
            } catch (UnknownHostException e) {
                e.printStackTrace();
                throw e;
            }
            //收到响应的时间
            long t2 = System.nanoTime();

            Response response2 = response;
            MediaType mediaType = response2.body().contentType();
            // string() reads the body to its end, so a new body is built from the same text and
            // media type before the response is passed on.
            String content = response2.body().string();

            LogUtil.info(LOG_TAG, "response body:" + request.url().url().toString() + "\n" + "content:" + content);

            //打印请求耗时
            LogUtil.verbose(LOG_TAG, "------------------end in " + String.format(Locale.getDefault(),
                    "%.1fms", (t2 - t1) / 1e6d) + "--------------------");


            return response2.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }

    }

    /**
     * 用来测试网络状况
     *
     * @param context
     */
    public static Boolean isNetworkAvailable(Context context) {
        @SuppressWarnings("static-access") ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressWarnings("deprecation") NetworkInfo mNetworkInfo = cm
                .getActiveNetworkInfo();
        // No active network gives false; otherwise the active network's isAvailable result is
        // returned.
        if (mNetworkInfo == null) {
            return false;
        } else {
            return mNetworkInfo.isAvailable();
        }
    }


}
