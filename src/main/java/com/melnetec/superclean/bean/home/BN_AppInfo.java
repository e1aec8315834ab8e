/*
 * Describes one installed app: names, package, apk path and size, icon, flags, update time,
 * selection state, and memory and cache sizes. Identity rests on the package name alone: equals
 * and hashCode both use only packageName, so hash sets and maps treat two entries for one package
 * as the same even when their sizes or selection differ.
 */
package com.melnetec.superclean.bean.home;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public class BN_AppInfo {
    private int id;
    private String appName;
    private String packageName;
    private String apkFile;
    private long apkSize;// 即应用占据的存储空间大小
    private Drawable icon;
    private boolean isUserApp;// 是否为用户app
    private boolean isSD;// 是否是sd卡上的app
    private long lastUpdateTime;// app更新/安装时间
    private boolean selected;// 是否选中
    /**
     * Public fields, written and read directly with no accessors.
     */
    public long memorySize;// 内存大小
    public long cacheSize;// 缓存大小

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof admits subclasses too; Objects.equals makes two null package names equal, so
        // all entries without a package name match one another.
        if (o instanceof BN_AppInfo) {
            return Objects.equals(((BN_AppInfo) o).getPackageName(), this.packageName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null package name, which keeps it consistent with equals
        // treating nulls as equal.
        return Objects.hashCode(packageName);
    }

    public String getApkFile() {
        return apkFile;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSD() {
        return isSD;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUserApp() {
        return isUserApp;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSD(boolean SD) {
        isSD = SD;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserApp(boolean userApp) {
        isUserApp = userApp;
    }

    @Override
    public String toString() {
        // Leaves out packageName, id and every size except apkSize, so two distinct apps can print
        // alike.
        return "AppInfo{" +
                "appName='" + appName + '\'' +
                ", apkSize='" + apkSize + '\'' +
                ", isUserApp=" + isUserApp +
                ", isSD=" + isSD +
                '}';
    }
}
