/*
 * Serializable cache scan result: found apps plus cleaned-size total.
 */
package com.melnetec.superclean.bean;

import com.melnetec.superclean.bean.home.BN_AppInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CacheAppData implements Serializable {
    /**
     * Starts empty rather than null, so addCacheApp can append at once.
     */
    public List<BN_AppInfo> mCacheList = new ArrayList<>(); // 缓存app列表
    public long mCleanSize = 0L;  // 已清理大小
}
