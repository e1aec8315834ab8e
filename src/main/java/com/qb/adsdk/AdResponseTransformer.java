package com.qb.adsdk;

public interface AdResponseTransformer<T> {
    
    /**
     * Combines ad into response and returns the response to use.
     */
    T merge(AdInfo ad, T response);
}
