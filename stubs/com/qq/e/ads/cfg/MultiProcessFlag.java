// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.cfg.MultiProcessFlag.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    /** The placeholder ads keep no state shared between processes. */
    public static void setMultiProcess(boolean multiProcess) {
    }
}
