/*
 * Buffers ad events in a local store and uploads them in batches from a background thread of its
 * own. enqueueEvent records one event and either flushes at once when the stored count reaches the
 * configured batch size or schedules a delayed flush. flushEvents runs on that thread and posts
 * one batch. A successful response deletes the batch and queues another flush while rows remain.
 * Every store call is made under a lock on the store object, and the flushing flag keeps one
 * upload in flight at a time.
 */
package com.qb.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordara.common.net.HttpCall;
import com.lordara.common.net.HttpCallback;
import com.lordara.common.net.HttpResponse;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.bean.ApiResponse;
import com.qb.adsdk.filter.QBAdLog;

/**
 * 广告事件上报：事件先存入 EventDbHelper，满 batch 条或 internal 秒后分批上传
 */
public class AdReportHandler implements Handler.Callback {
    /**
     * The only message code handled. hasMessages and removeMessages keep at most one pending flush
     * of this code.
     */
    private static final int FLUSH_CODE = 0x100;

    private final AdDatabaseProvider.AdDatabase eventStore;
    private final Handler sendHandler;
    private volatile boolean flushing = false;

    public AdReportHandler(Context context) {
        eventStore = AdDatabaseProvider.getInstance(context);
        // The thread is started here and never stopped by this class. Its looper runs
        // handleMessage.
        HandlerThread sendThread = new HandlerThread("qb-ad-report");
        sendThread.start();
        sendHandler = new Handler(sendThread.getLooper(), this);
    }

    public void enqueueEvent(String json) {
        int count;
        synchronized (eventStore) {
            // The count is read under the same monitor that flushEvents and the delete callback
            // use.
            count = eventStore.countByKey(json);
        }
        if (count < 0) {
            // A negative count ends the call with no flush scheduled.
            return;
        }
        AdPolicyConfig.AdCfg adCfg = AdSdk.getInstance().getAdConfigManager().getAdCfg();
        // With batch 20, the event that brings the count to 20 flushes at once. Fewer events
        // schedule a flush after internal seconds, so internal 60 gives 60000 ms.
        if (count >= adCfg.batch) {
            requestFlush();
        } else if (!sendHandler.hasMessages(FLUSH_CODE)) {
            sendHandler.sendEmptyMessageDelayed(FLUSH_CODE, adCfg.internal * 1000L);
        }
    }

    public void requestFlush() {
        // The pending delayed flush is removed so it does not run again later. The new message
        // runs as soon as the thread is free.
        sendHandler.removeMessages(FLUSH_CODE);
        sendHandler.sendEmptyMessage(FLUSH_CODE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == FLUSH_CODE) {
            flushEvents();
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }

    /**
     * 一次上传一批，成功后删除已上传的并继续下一批；失败时留待下次
     */
    private void flushEvents() {
        // A flush that arrives while an upload is in flight is dropped, not queued. The next
        // enqueue or a successful response schedules another.
        if (flushing) {
            return;
        }
        String[] pair;
        synchronized (eventStore) {
            // Reads up to batch events. pair[0] is the id later passed to deleteByKey, and pair[1]
            // is JSON array text.
            pair = eventStore.listByType(AdSdk.getInstance().getAdConfigManager().getAdCfg().batch);
        }
        if (pair == null) {
            return;
        }
        final String lastId = pair[0];
        JsonObject body = new JsonObject();
        try {
            body.add("datas", JsonParser.parseString(pair[1]).getAsJsonArray());
        } catch (RuntimeException e) {
            QBAdLog.e(e, "AdReportHandler#flush");
            // If pair[1] does not parse as an array, the request is still posted with an empty
            // datas array.
            body.add("datas", new JsonArray());
        }
        // Set just before the post and cleared in both callbacks, which run apart from the lock.
        flushing = true;
        ApiRequestUtils.getSharedHttpClient().post(ReportUrlConfig.getInstance().getEventUploadUrl(), body,
                new HttpCallback<ApiResponse>(true) {
                    @Override
                    public void onFailure(HttpCall call, Throwable error) {
                        QBAdLog.e(error, "AdReportHandler#flush");
                        flushing = false;
                    }

                    @Override
                    public void onResponse(HttpCall call, HttpResponse<ApiResponse> response) {
                        flushing = false;
                        // Only a successful response whose body has errCode 0 deletes the batch.
                        // Otherwise the rows stay and flushing is cleared.
                        if (response.isSuccessful() && response.body() != null && response.body().getErrCode() == 0) {
                            int left;
                            synchronized (eventStore) {
                                left = eventStore.deleteByKey(lastId);
                            }
                            QBAdLog.d("AdReportHandler#flush: left {}", left);
                            // While rows remain, the next batch goes straight away, so the store
                            // drains one batch per round trip.
                            if (left > 0) {
                                sendHandler.sendEmptyMessage(FLUSH_CODE);
                            }
                        }
                    }
                });
    }
}
