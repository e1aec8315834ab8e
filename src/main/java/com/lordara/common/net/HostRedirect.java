/*
 * redirect swaps the scheme, host and port of matching URLs for those of the address in the system
 * property. The property is read again on every call, so a change applies to the next request.
 * intercept applies redirect to each outgoing request.
 */
package com.lordara.common.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one place that reads the server setting: when the system property {@value #PROPERTY} holds an address
 * (e.g. http://127.0.0.1:8780), requests to the code's server hosts (those ending in ".example") go there,
 * path and query kept. Unset, the code's own hosts stand. Every OkHttp client the project builds adds it.
 */
public class HostRedirect implements Interceptor {
    public static final String PROPERTY = "superclean.server";

    public static HttpUrl redirect(HttpUrl url) {
        String to = System.getProperty(PROPERTY);
        // An unset or empty property, or a host not ending in .example, returns the same instance
        // untouched.
        if (to == null || to.isEmpty() || !url.host().endsWith(".example")) {
            return url;
        }
        // A malformed property value makes HttpUrl.get throw IllegalArgumentException, which is
        // not caught here.
        HttpUrl target = HttpUrl.get(to);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = redirect(request.url());
        // Identity check: redirect returns the original object when nothing changes, so a new
        // Request is built only when the URL was redirected.
        if (url != request.url()) {
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
