/*
 * Sends asynchronous GET requests through one shared OkHttpClient and hands the status and body
 * back through the caller's NetCallback. request builds the URL with buildUrl, and newRequest
 * passes it through the overridable resolve hook and copies this instance's headers onto it. The
 * call is then enqueued, and the OkHttp callback reads the body and passes onSuccess or onFailure
 * to callback.post. The header map is the only state shared between callers and the request path,
 * and every access to it locks on the map. debug only gates logging.
 */
package com.lordara.common.net;

import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** HTTP client over the one OkHttpClient that all its instances share; headers added here go with every request. */
public class NetClient {
    /**
     * Built once when the class loads. Every call made through it, from any NetClient, passes
     * through the HostRedirect interceptor.
     */
    static final OkHttpClient OK_HTTP = new OkHttpClient.Builder().addInterceptor(new HostRedirect()).build();
    private static final String TAG = "NetClient";

    /**
     * LinkedHashMap keeps the order in which names were first added, so headers go out in that
     * order. Adding a name again replaces its value without moving it.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Read by log on both the calling thread and OkHttp's callback thread.
     */
    boolean debug;

    /** The url with the params appended as its query (URL-encoded when encode is set). */
    public static String buildUrl(boolean encode, String url, RequestParams params) {
        if (params == null || params.getParamsList().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A url that already has a query gets '&' before the first param. For example,
        // buildUrl(true, "a?x=1", {y: "b c"}) gives "a?x=1&y=b+c", because URLEncoder turns a
        // space into '+'.
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Pair<String, String> p : params.getParamsList()) {
            // A null key or value becomes an empty string in encode, so put("k", null) is sent as
            // "k=".
            sb.append(sep).append(encode(encode, p.first)).append('=').append(encode(encode, p.second));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(boolean encode, String s) {
        if (s == null) {
            return "";
        }
        try {
            // The Java platform always supports UTF-8, so the catch fallback that returns the raw
            // string is not expected to run.
            return encode ? URLEncoder.encode(s, "UTF-8") : s;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public void addHeader(String name, String value) {
        // The lock is shared with newRequest, so a header added while a request is being built is
        // either fully in or fully out of it.
        synchronized (headers) {
            headers.put(name, value);
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** The url as sent: subclasses add their own query parameters. */
    protected String resolve(String url) {
        return url;
    }

    Request.Builder newRequest(String url) {
        // resolve runs for every request, so a subclass can change the url after buildUrl has
        // appended the caller's params.
        Request.Builder b = new Request.Builder().url(resolve(url));
        synchronized (headers) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // A header stored with a null value stays in the map but is never sent.
                if (e.getValue() != null) {
                    b.header(e.getKey(), e.getValue());
                }
            }
        }
        return b;
    }

    void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    /** GET url with params as its query; the status and body go to the callback's looper. */
    public void request(String url, RequestParams params, final NetCallback callback) {
        // GET params are always URL-encoded.
        final Request req = newRequest(buildUrl(true, url, params)).build();
        final NetRequest netRequest = new NetRequest(req);
        log("GET " + req.url());
        OK_HTTP.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.post(() -> callback.onFailure(netRequest, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final NetResponse<String> res;
                // try-with-resources closes the body even when string() throws. string() reads the
                // whole body into memory.
                try (ResponseBody body = response.body()) {
                    res = new NetResponse<>(response.code(), body == null ? null : body.string());
                } catch (IOException e) {
                    // If the body cannot be read, the call is reported as a failure with that
                    // IOException instead of as a response.
                    onFailure(call, e);
                    return;
                }
                log(req.url() + " -> " + res.getCode());
                // Every status reaches onSuccess, including 404 and 500, so callers must check
                // res.isSuccessful(). The callback runs through callback.post rather than on the
                // OkHttp thread that called onResponse.
                callback.post(() -> callback.onSuccess(netRequest, res));
            }
        });
    }
}
