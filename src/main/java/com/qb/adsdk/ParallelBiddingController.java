/*
 * Loads every ad source of a slot in parallel and keeps the response with the highest eCPM. The
 * result is decided once every source has settled, or once the timeout has expired the rest. load
 * sizes a LoadCounter to the source list, posts a timeout task and starts each source through
 * loadOne. Each adapter reports back through onSuccess or onFailure with its list position.
 * finishLoad runs at most once: it sends loss notices to every filled response that did not win,
 * then reports the winner with its AdInfo, or reports a no-fill failure. setLoadListener must be
 * called before load, because load and finishLoad call loadListener without a null check.
 */
package com.qb.adsdk;

import static com.qb.adsdk.constant.Err.AD_CODE_TYPE_NOT_SUPPORT;
import static com.qb.adsdk.constant.Err.AD_CODE_VENDOR_NOT_FOUND;
import static com.qb.adsdk.constant.Err.AD_CODE_VENDOR_NOT_INIT;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdCacheManager;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qb.adsdk.internal.adapter.AdPlatformRegistry;
import com.qb.adsdk.internal.adapter.CacheStore;
import com.qb.adsdk.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class ParallelBiddingController<T> extends BaseAd<T>
		implements AdEventCallback<T>, CommonAdResponse, CacheStore {

	private boolean finished = false; // set once the load result has been delivered
	private AdLoadCallback<T> loadListener; // load callback
	private LoadCounter<T> adCollector; // per-slot load statuses
	private long startTime; // record the start time of loading
	private List<AdInfo> adList; // ad info list
	private Runnable timeoutTask; // task to execute when timeout is over

	private void finishLoad() {
		QBAdLog.d(""
				, finished, (System.currentTimeMillis() - startTime));
		// Both the timeout task and the callback of the last slot can reach this method; this flag
		// lets only the first of them deliver a result.
		if (finished) {
			return;
		}

		// The timeout task is removed before the flag is set, so it cannot expire slots after the
		// result has been delivered.
		AdSdk.getInstance().removeCallback(timeoutTask);
		finished = true;

		ArrayList<Pair<Integer, T>> successfulResponses = adCollector.getFilledEntries();
		// When no slot filled, whether every source failed or every one timed out, the load ends
		// with AD_NO_FILL.
		if (successfulResponses.isEmpty()) {
			QBAdLog.d("", adCollector);
			this.loadListener.onAdFailed(0, "", Err.AD_NO_FILL.code, Err.AD_NO_FILL.msg);
			return;
		}

		if (QBAdLog.isDebug()) {
			for (Pair<Integer, T> response : successfulResponses) {
				AdResponseOrListWrapper<T> filledResponse = new AdResponseOrListWrapper<T>(response.second);
				QBAdLog.d("",
						filledResponse.getAdPlatform(), filledResponse.getAdUnitId(),
						filledResponse.getECPM());
			}
		}

		Pair<Integer, T> winningResponse = null;
		ArrayList<AdResponseOrListWrapper<T>> losingResponses = new ArrayList<AdResponseOrListWrapper<T>>();

		// A single pass keeps the best response seen so far, and on a tie the earlier position
		// stays. Example: eCPMs 50, 80, 80 make position 1 the winner, with position 0 (50) and
		// position 2 (80) as losers.
		for (Pair<Integer, T> currentResponse : successfulResponses) {
			if (winningResponse == null) {
				winningResponse = currentResponse;
				continue;
			}
			AdResponseOrListWrapper<T> winningResponseWrapper = new AdResponseOrListWrapper<T>(winningResponse.second);
			AdResponseOrListWrapper<T> currentResponseWrapper = new AdResponseOrListWrapper<T>(currentResponse.second);
			if (winningResponseWrapper.getECPM() >= currentResponseWrapper.getECPM()) {
				losingResponses.add(currentResponseWrapper);
			} else {
				losingResponses.add(winningResponseWrapper);
				winningResponse = currentResponse;
			}
		}

		if (winningResponse != null) {
			// Every loser is told the winning price with reason 1. Late responses in onSuccess use
			// reason 2 instead.
			int winningEcpm = new AdResponseOrListWrapper<T>(winningResponse.second).getECPM();
			for (AdResponseOrListWrapper<T> losingResponse : losingResponses) {
				if (QBAdLog.isDebug()) {
					QBAdLog.d(""
							, losingResponse.getAdPlatform(), losingResponse.getAdUnitId(), winningEcpm);
				}
				losingResponse.sendLossNotification(winningEcpm, 1, "");
			}
			// winningResponse.first is the slot position, and it indexes adList because load
			// assigns positions in adList order.
			this.loadListener.onAdLoaded(adList.get(winningResponse.first), winningResponse.second);
		} else {
			this.loadListener.onAdFailed(0, "", Err.AD_NO_FILL.code, Err.AD_NO_FILL.msg);
		}
	}

	@Override
	public <T> void put(AdInfo adInfo, int index, T adResponse) {
		// Stores a loaded response in the shared AdCacheManager under this controller's ad code
		// and unit name. Adapters reach this method through setCacheStore(this) in loadOne.
		AdCacheManager.getInstance().putCache(this.platformAdCode, this.platformUnitName, adInfo, index, adResponse, false);
	}

	public void setLoadListener(@NonNull AdLoadCallback<T> loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void setListener(AdSlotParams listener) {
		this.listener = listener;
	}

	public void load(List<AdInfo> adList, List<AdInfo> adInfos) {
		startTime = System.currentTimeMillis();
		// When Objects.isEmpty reports the list empty, the load fails at once, before any counter
		// or timeout is set up.
		if (Objects.isEmpty(adList)) {
			this.loadListener.onAdFailed(0, "", 0, "");
			return;
		}
		this.adList = adList;
		if (this.request.isAvailable()) {
			return;
		}

		// Each load gets a new counter with one status per source. Statuses are reset before any
		// request starts, so early callbacks find their slot.
		adCollector = LoadCounter.create();
		adCollector.init(adList.size());
		adCollector.resetStatuses();

		// The timeout for the whole slot is read from the config manager for this unit name, and
		// loadOne passes the same value to each per-source delegate.
		long timeoutMillis = AdSdk.getInstance().getAdConfigManager().getUnitTimeout(this.platformUnitName);
		timeoutTask = new Runnable() {
			@Override
			public void run() {
				if (QBAdLog.isDebug()) {
					QBAdLog.d("", platformUnitName, timeoutMillis);
				}
				// Every slot still waiting is marked timed out, so a response that arrives for it
				// later takes the late branch in onSuccess.
				adCollector.expireUnfilled();
				if (adCollector.isComplete()) {
					finishLoad();
				}
			}
		};
		// The timeout is posted before any source starts, so a source that never calls back cannot
		// hold the result past the timeout.
		AdSdk.getInstance().postDelayed(this.timeoutTask, timeoutMillis);

		// Sources start in list order, and index i is the position that source's delegate reports
		// back.
		for (int i = 0; i < adList.size(); i++) {
			this.loadOne(i, adList.get(i));
		}
	}

	private void loadOne(int position, AdInfo adInfo) {
		final String adUnitId = adInfo.unitId;
		// A tracker event is reported for every source before the checks below, so sources that
		// fail early are reported too.
		AdEventTracker.getInstance().reportEvent(this.platformAdCode, adInfo, 7, 0, null, 0);

		long timeout = AdSdk.getInstance().getAdConfigManager().getUnitTimeout(this.platformUnitName);
		AdPlatform currentPlatform = AdPlatformRegistry.getPlatform(adInfo.vendor);
		// A missing vendor, an uninitialized vendor or an unsupported ad type each records the
		// error and marks the slot failed right away, so the counter can still complete.
		if (currentPlatform == null) {
			this.onRecord(adInfo, 0, AD_CODE_VENDOR_NOT_FOUND.code, AD_CODE_VENDOR_NOT_FOUND.msg, 0);
			onFailure(position, adUnitId, AD_CODE_VENDOR_NOT_FOUND.code, AD_CODE_VENDOR_NOT_FOUND.msg);
			return;
		}

		if (!currentPlatform.initSuccess()) {
			onRecord(adInfo, 0, AD_CODE_VENDOR_NOT_INIT.code, AD_CODE_VENDOR_NOT_INIT.msg, 0);
			onFailure(position, adUnitId, AD_CODE_VENDOR_NOT_INIT.code, AD_CODE_VENDOR_NOT_INIT.msg);
			return;
		}

		AdAdapter adAdapter = createAdapterFor(currentPlatform, this.platformSceneId, adInfo.type);
		if (adAdapter == null) {
			onRecord(adInfo, 0, AD_CODE_TYPE_NOT_SUPPORT.code, AD_CODE_TYPE_NOT_SUPPORT.msg, 0);
			onFailure(position, adUnitId, AD_CODE_TYPE_NOT_SUPPORT.code, AD_CODE_TYPE_NOT_SUPPORT.msg);
			return;
		}

		AdSdk.getInstance().updateCacheValue(this.platformUnitName, adUnitId);

		// The adapter is fully configured before load(). Its listener, AdLoadDelegate, carries the
		// slot position back to this controller's onSuccess and onFailure.
		adAdapter.setContext(this.request.getContext());
		adAdapter.setAdParam(listener);
		adAdapter.setConfig(adInfo);
		adAdapter.setCacheStore(this);
		adAdapter.setListener(AdLoadDelegate.newInstance(this, position, adInfo, timeout, this));
		adAdapter.load();
	}

	@Override
	public void onSuccess(int position, T response) {
		// A response for a slot the timeout already expired is not counted. It only receives a
		// loss notice, priced at its own eCPM.
		if (adCollector.isTimedOut(position)) {
			AdResponseOrListWrapper<T> wrapper = new AdResponseOrListWrapper<T>(response);
			int ecpm = wrapper.getECPM();
			if (QBAdLog.isDebug()) {
				QBAdLog.d(""
						, wrapper.getAdPlatform(), wrapper.getAdUnitId(), ecpm);
			}
			wrapper.sendLossNotification(ecpm, 2, "");
			return;
		}

		// Status 2 records the response as filled. finishLoad runs only when the counter reports
		// every slot settled.
		adCollector.setStatus(position, 2, response);
		if (adCollector.isComplete()) {
			finishLoad();
		}
	}

	@Override
	public void onFailure(int position, String platformId, int errorCode, String message) {
		// Status 3 marks the slot failed with no response. The platform id, code and message are
		// not kept.
		adCollector.setStatus(position, 3, null);
		if (adCollector.isComplete()) {
			finishLoad();
		}
	}

}
