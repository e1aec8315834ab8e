/*
 * Tracks one ad load attempt at a given index and also acts as its own timeout: schedule posts it
 * to AdSdk to run after duration ms, and run marks it timed out. onError and onLoaded act only on
 * the first outcome, guarded by finished, and each one cancels the pending timeout through
 * removeCallback. Every outcome is recorded on the AdCallbackSink. The ResultCallback hears of it
 * only if the attempt did not time out first, and then for failures only if the sink has no cache,
 * and for loads only if the sink is not already available.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdLoadInnerListener;

public class AdResponseCallbackFactory<T>
		implements AdLoadInnerListener<T>,
        Runnable {

	private AdInfo adParam;
	private ResultCallback<T> listener;
	private int index;
	private long startTime = 0;
	private AdCallbackSink callback;
	/**
	 * Set only by run; a load that arrives after the timeout is still recorded but is not
	 * delivered to the listener.
	 */
	private boolean timedOut;
	private boolean finished;

	public AdResponseCallbackFactory(ResultCallback<T> adCallback, int index, AdInfo adParam, AdCallbackSink callback) {
		this.listener = adCallback;
		this.index = index;
		this.adParam = adParam;
		this.callback = callback;
		startTime = System.currentTimeMillis();
	}

	public static <T> AdResponseCallbackFactory<T> schedule(ResultCallback<T> adCallback
			, int index,AdInfo adParam, long duration, AdCallbackSink callback) {
		AdResponseCallbackFactory<T> adLoadCallback = new AdResponseCallbackFactory<T>(adCallback, index, adParam, callback);
		AdSdk.getInstance().postDelayed(adLoadCallback, duration);
		return adLoadCallback;
	}

	@Override
	public void onError(String platform, int errorCode, String errorMessage) {
		if (finished) {
			return;
		}
		
		AdSdk.getInstance().onAdUnitEvent(0, adParam, errorCode, errorMessage, System.currentTimeMillis() - startTime);
		AdSdk.getInstance().removeCallback(this);
		finished = true;
		if (timedOut) {
			return;
		}
		
		callback.onRecord(adParam, 0, errorCode, errorMessage, System.currentTimeMillis() - startTime);

		if (callback.hasCache()) {
			return;
		}

        listener.onFailure(index, platform, errorCode, errorMessage);
	}

	@Override
	public void onStartShow() {
		callback.onRecord(adParam, 103, 0, null, 0);
	}

	@Override
	public void onLoaded(T adResponse) {
		if (finished) {
			return;
		}
		AdSdk.getInstance().removeCallback(this);
		AdSdk.getInstance().onAdUnitEvent(6, adParam, 0, "", System.currentTimeMillis() - startTime);
		callback.report(adParam, index, adResponse);
		callback.onRecord(adParam, 6, 0, null, System.currentTimeMillis() - startTime);
		finished = true;

		if (callback.isAvailable() || timedOut) {
			return;
		}

		callback.onRecord(adParam, 2, 0, null, System.currentTimeMillis() - startTime);
		this.listener.onData(index, adResponse);
	}

	@Override
	public void onRequest() {
		AdSdk.getInstance().onAdUnitEvent(1, adParam, 0, "", 0);
		callback.onRecord(adParam, 1, 0, null, 0);
	}

	@Override
	public void sendWinNotification(int winPrice) {
	}

	@Override
	public void sendLossNotification(int winPrice, int lossReason, String adnId) {
	}

	/**
	 * Timeout path, run once after duration ms unless removeCallback cancelled it. It does not set
	 * finished, so a late onLoaded or onError still reports its event to AdSdk.
	 */
	@Override
	public void run() {
		AdSdk.getInstance().removeCallback(this);
		callback.onRecord(adParam, 4, -300, "", System.currentTimeMillis() - startTime);

		timedOut = true;

		if (finished) {
			return;
        }

		if (callback.hasCache()) {
			return;
		}

        listener.onFailure(index, "",-300, "");
	}

}
