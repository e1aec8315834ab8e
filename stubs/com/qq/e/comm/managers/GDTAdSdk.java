// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.comm.managers.GDTAdSdk.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /** The placeholder ads need no set-up and no account. */
    public static void init(Context context, String appId) {
    }
}
