/*
 * Base callback for NetClient.request. The constructor fixes the looper, and post queues each
 * result there.
 */
package com.lordara.common.net;

import android.os.Handler;
import android.os.Looper;

/** Result of {@link NetClient#request}, called on the looper given here. */
public abstract class NetCallback {
    private final Handler handler;

    /**
     * Pass the main looper for UI work. A looper whose thread has quit drops the posted results.
     */
    public NetCallback(Looper looper) {
        handler = new Handler(looper);
    }

    public abstract void onSuccess(NetRequest request, NetResponse<String> response);

    public abstract void onFailure(NetRequest request, Throwable error);

    void post(Runnable r) {
        handler.post(r);
    }
}
