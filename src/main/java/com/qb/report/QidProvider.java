/*
 * Returns the kept qid, or makes a new one: a random UUID with its dashes removed, 32 hex
 * characters, saved under "qid" before it is returned.
 */
package com.qb.report;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * qid：设备的上报标识，首次生成后保存（PropertyUtils）。
 */
public class QidProvider {
    private final String kept;

    public QidProvider(Context context, String kept) {
        this.kept = kept;
    }

    String create() {
        if (!TextUtils.isEmpty(kept)) {
            return kept;
        }
        String qid = UUID.randomUUID().toString().replace("-", "");
        PropertyUtils.put("qid", qid);
        return qid;
    }
}
