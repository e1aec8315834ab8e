/*
 * Asks the server for the newest app version. When a newer, enabled one exists, it saves the
 * details to preferences and starts the download service by class name. check returns at once, and
 * the result arrives through the HTTP observer. Each instance holds the context it was given.
 */
package com.melnetec.superclean.upgrade;

import android.content.Context;
import android.content.Intent;

import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.CommonUtils;
import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.bean.system.BN_AppVersion;
import com.melnetec.superclean.net.api.ConfigRequests;

/**
 * 检查更新：有新版本时保存版本信息并启动下载服务（NotificationService）
 */
public class UpgradeChecker {

    private final Context context;

    private UpgradeChecker(Context context) {
        this.context = context;
    }

    public static UpgradeChecker getInstance(Context context) {
        // Builds a new checker on every call; nothing is cached.
        return new UpgradeChecker(context);
    }

    /**
     * @param silent 自动检查时为 true：已是最新版本或请求失败时不提示
     */
    public void check(final boolean silent) {
        final String current = CommonUtils.getVersionName(context);
        ConfigRequests.requestAppUpgrade(context, current, new HttpObserver<BN_AppVersion>(context) {
            @Override
            protected void onSuccess(BN_AppVersion version) {
                // All three conditions must hold. A disabled version, or one that is equal or
                // older, is treated as up to date and shows a toast only when not silent.
                if (version != null && version.isEnabled() && isNewer(version.getVersion(), current)) {
                    new PrefsHelper(context).putValue("versionName_v", version.getVersion())
                            .putValue("updateLog_v", version.getRemark())
                            .putValue("downloadUrl_v", version.getDownloadUrl())
                            .putValue("updateInstall_v", version.isForcedUpgrade())
                            .putValue("size_v", version.getSize());
                    Intent intent = new Intent();
                    // The service is named by string, so renaming or moving that class is not
                    // caught at compile time.
                    intent.setClassName(context, "com.melnetec.superclean.upgrade.NotificationService");
                    context.startService(intent);
                } else if (!silent) {
                    ToastUtil.show(context, "已是最新版本");
                }
            }

            @Override
            protected void onFailure(BN_Exception e) {
                if (!silent) {
                    ToastUtil.show(context, e.getErrorDesc());
                }
            }
        }, false, null);
    }

    /** 按点分段比较版本号，如 1.0.10 比 1.0.9 新 */
    static boolean isNewer(String version, String current) {
        // A null server version is never newer. A null current version counts as all zeros, so any
        // server version with a nonzero part wins.
        if (version == null) return false;
        String[] a = version.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        // Compares part by part up to the longer length, padding the shorter with zeros. For
        // "1.0.10" against "1.0.9", the third part decides (10 > 9), so the result is true. "1.2"
        // against "1.2.0" never differs, so the result is false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    /**
     * Non-numeric or empty parts count as 0, so "1.0.beta" compares like "1.0.0".
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
