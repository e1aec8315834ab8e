// Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata.TCAgent), not served by any
// registry: the two event calls the app makes (Utils_Event keeps them switched off). Events are
// counted in memory only; nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TCAgent {
    private static final AtomicInteger count = new AtomicInteger();

    public static void onEvent(Context context, String eventId) {
        count.incrementAndGet();
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> map) {
        count.incrementAndGet();
    }
}
