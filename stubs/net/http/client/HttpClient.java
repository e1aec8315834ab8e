package net.http.client;

import com.lordara.common.net.HostRedirect;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for net.http.client.HttpClient, a small blocking HTTP client (not served by any registry): the
 * members the code calls, on OkHttp with the project's HostRedirect. A request that fails to reach the
 * server answers with code -1 and an empty body.
 */
public class HttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new HostRedirect()).build();

    /** A request: GET unless the method is 1 (POST). */
    public static class HttpRequest {
        private String url;
        private int method;
        private byte[] body;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public String getUrl() {
            return url;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }

    public static class HttpRequestBuilder extends HttpRequest {
        public HttpRequestBuilder url(String url) {
            setUrl(url);
            return this;
        }
    }

    public static class DefaultRequestBuilder extends HttpRequestBuilder {
    }

    public static class HttpResponse {
        public int code;
        private final Body body;

        HttpResponse(int code, String body) {
            this.code = code;
            this.body = new Body(body);
        }

        public int code() {
            return code;
        }

        public Body body() {
            return body;
        }
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }

    public HttpResponse execute(HttpRequest request) {
        Request.Builder b = new Request.Builder().url(request.url);
        for (Map.Entry<String, String> e : request.headers.entrySet()) {
            b.header(e.getKey(), e.getValue());
        }
        if (request.method == 1) {
            String type = request.headers.get("Content-Type");
            b.post(RequestBody.create(type == null ? null : MediaType.parse(type),
                    request.body == null ? new byte[0] : request.body));
        }
        try (Response r = CLIENT.newCall(b.build()).execute()) {
            ResponseBody rb = r.body();
            return new HttpResponse(r.code(), rb == null ? "" : rb.string());
        } catch (IOException e) {
            return new HttpResponse(-1, "");
        }
    }
}
