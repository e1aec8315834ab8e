// Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata.TCAgent), not served by any
// registry: the two event calls the app makes (Utils_Event keeps them switched off). Nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> map) {
    }
}
