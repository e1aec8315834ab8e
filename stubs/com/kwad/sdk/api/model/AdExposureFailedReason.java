// Stand-in for the Kuaishou ad SDK class com.kwad.sdk.api.model.AdExposureFailedReason (why a
// loaded ad was not shown, e.g. the winning bid).
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
}
