// Part of the Baidu ad SDK stand-in, not a Baidu class: the full-screen and splash ads' load, which
// answers on the main looper, and their readiness (loaded and not yet shown).
package com.baidu.mobads.sdk.api;

import adstub.AdStub;

public abstract class BdLoadedAd extends BdBidAd {
    private boolean loaded;
    private boolean shown;

    public boolean isReady() {
        return loaded && !shown;
    }

    /**
     * A load never fails here: loaded turns true on the next main-loop turn, just before the
     * callbacks run.
     */
    void answerLoad(Runnable callbacks) {
        AdStub.post(() -> {
            loaded = true;
            callbacks.run();
        });
    }

    void markShown() {
        shown = true;
    }
}
