package com.qb.adsdk;

import android.content.Context;

public interface AdEventListener {

	boolean hasCache();

	void onRecord(AdInfo adInfo, int eventType, int errCode, String msg, long costTime);

	@Deprecated
	boolean isAvailable();

	String getUnitName();

	String getSceneId();

	String getAdCode();

	int getAdType();

	Context getContext();
	
}
