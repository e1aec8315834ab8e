/*
 * Contract through which an ad loader reports ad events and exposes its cache state, position,
 * type, request id, load state and context.
 */
package com.qb.adsdk;

import android.content.Context;

public interface AdEventListener {

	boolean hasCache();

	void reportAdEvent(AdInfo adInfo, int eventType, int errCode, String msg, long costTime);

	@Deprecated
	boolean isAvailable();

	String getAdPosition();

	String getAdType();

	String getRequestId();

	int getLoadState();

	Context getContext();
	
}
