/*
 * post serializes body with Gson and sends it as a JSON POST through NetClient's request builder
 * and client, returning at once. OkHttp then answers on its own thread, and every outcome, success
 * or failure, is delivered through callback.post.
 */
package com.lordara.common.net;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** {@link NetClient} that posts objects as JSON and parses the JSON answer into the callback's type. */
public class HttpClient extends NetClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    public <T> void post(String url, Object body, final HttpCallback<T> callback) {
        // A null body serializes to the JSON literal null.
        final Request req = newRequest(url).post(RequestBody.create(JSON, GSON.toJson(body))).build();
        final Call call = OK_HTTP.newCall(req);
        final HttpCall httpCall = new HttpCall(call);
        log("POST " + req.url());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                // Network failures, including cancellation, arrive here and become onFailure.
                callback.post(() -> callback.onFailure(httpCall, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                T parsed = null;
                // try-with-resources closes the body on every path.
                try (ResponseBody rb = response.body()) {
                    String s = rb == null ? "" : rb.string();
                    log(req.url() + " -> " + response.code() + " " + s);
                    // Any HTTP status reaches onResponse, but only 2xx replies with a non-empty
                    // body are parsed. A 500 or a 204 therefore arrives with a null body.
                    if (response.isSuccessful() && !s.isEmpty()) {
                        parsed = GSON.fromJson(s, callback.bodyType());
                    }
                } catch (IOException | RuntimeException e) {
                    callback.post(() -> callback.onFailure(httpCall, e));
                    return;
                }
                final HttpResponse<T> res = new HttpResponse<>(response.code(), parsed);
                callback.post(() -> callback.onResponse(httpCall, res));
            }
        });
    }
}
