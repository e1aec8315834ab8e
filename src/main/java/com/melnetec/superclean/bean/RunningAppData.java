/*
 * Serializable memory scan result: totals, counts, and app lists, all public.
 */
package com.melnetec.superclean.bean;

import com.melnetec.superclean.bean.home.BN_AppInfo;

import java.io.Serializable;
import java.util.List;

public class RunningAppData implements Serializable {
    public long mMemorySize;
    public long mTotalMemorySize;
    public long mUsedMemorySize; // 已使用内存
    public long mCleanMemorySize; // 已清理内存
    public float mMemoryPercent;

    public int mBoostPercent; // 已加速占比
    public int mRunningAppSize; // 运行中的app数量
    public int mCleanAppSize; // 已处理的app数量
    public int mInstalledIndex; // 在已安装列表中的开始位置

    /**
     * CleanDataManager fills this with a slice of its app list that starts at mInstalledIndex and
     * holds mRunningAppSize apps, or fewer when the slice comes back empty.
     */
    public List<BN_AppInfo> mAppList;  // 正在运行的App
    public List<BN_AppInfo> mCleanAppList;  // 已退出的App
}
