/*
 * Base contract for every ad kind: a readiness check and a per-placement scenario call.
 */
package com.qb.adsdk.api;

public interface QBBaseAd {

    boolean isReady();

    void entryAdScenario(String placementId);
}
