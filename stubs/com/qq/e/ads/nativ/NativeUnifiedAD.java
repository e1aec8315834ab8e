// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.nativ.NativeUnifiedAD: loads the asked
// number of placeholder native ads (NativeUnifiedADData).
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStub;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    /**
     * At least one ad always comes; GDT's onNoAD for no fill is never called.
     */
    public void loadData(int count) {
        AdStub.post(() -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                ads.add(new NativeUnifiedADData());
            }
            listener.onADLoaded(ads);
        });
    }
}
