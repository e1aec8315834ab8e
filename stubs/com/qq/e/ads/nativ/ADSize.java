// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.nativ.ADSize. The placeholder takes
// the size its container gives, so the wanted size is not used.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
