/*
 * An HttpClient whose resolve builds every URL from one shared RequestParams through buildUrl.
 */
package com.lordara.common.net;

/** The shared {@link HttpClient} with parameters put here added to the query of every request. */
public class CommonParams extends HttpClient {
    private final RequestParams params = new RequestParams();

    public void put(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    @Override
    protected String resolve(String url) {
        // Locking the same object as put keeps the params from changing while a URL is built from
        // them on another thread.
        synchronized (params) {
            return buildUrl(true, url, params);
        }
    }
}
