// Stand-in for ByteDance's channel reader com.bytedance.hume.readapk.HumeSDK, which reads the channel
// written into the installed APK's signing block. No channel is written into the APK here, so it
// answers "" and callers fall back to their own channel setting (gromore/ChannelInfo: the
// UMENG_CHANNEL meta-data).
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
