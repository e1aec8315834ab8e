/*
 * Returns the did: a kept value comes back unchanged; otherwise it makes an MD5 hex of the Android
 * ID, saves it under "did" and returns it.
 */
package com.qb.report;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * did：设备 id，取 androidId 的 md5（没有 androidId 时随机），首次生成后保存（PropertyUtils）。
 */
public class DidProvider {
    private final Context context;
    private final String channel;
    private final String kept;

    public DidProvider(Context context, String channel, String kept) {
        this.context = context;
        this.channel = channel;
        this.kept = kept;
    }

    String create() {
        if (!TextUtils.isEmpty(kept)) {
            return kept;
        }
        String androidId = DeviceConfigure.getAndroidID(context);
        // When there is no kept value and the Android ID is empty, every call hashes a fresh
        // random UUID and overwrites the saved did.
        String did = Md5Util.md5Hex(TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
        Logger.debug("DidProvider#create: channel {} did {}", channel, did);
        PropertyUtils.put("did", did);
        return did;
    }
}
