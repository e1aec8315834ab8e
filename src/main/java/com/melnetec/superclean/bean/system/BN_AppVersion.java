/*
 * Holds update details for the app: size, version, download address, description, dialog title,
 * and the enabled and forced-upgrade flags. Four fields take their JSON keys from @SerializedName.
 * The others, as Gson does by default, use the field name itself as the key.
 */
package com.melnetec.superclean.bean.system;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.google.gson.annotations.SerializedName;

/**
 * 版本更新信息
 */
public class BN_AppVersion extends BN_BaseObj {

    /**
     * Gson reads the JSON key androidSize into this field, so renaming the field keeps the wire
     * format. Size stays a String, not a number.
     */
    @SerializedName(value = "androidSize")
    private String size;

    @SerializedName(value = "version")
    private String version;

    //下载地址
    @SerializedName(value = "androidPackageUrl")
    private String downloadUrl;

    /**
     * The JSON key description fills remark, so getRemark returns the server's description text.
     */
    @SerializedName(value = "description")
    private String remark;

    //下载弹窗标题
    private String appDownloadTittle;

    //是否启用
    private boolean isEnabled;

    //是否强制更新
    private boolean isForcedUpgrade;

    public String getAppDownloadTittle() {
        return appDownloadTittle;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    /**
     * With no annotation, Gson matches the JSON key isEnabled, and a missing key leaves the field
     * false.
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isForcedUpgrade() {
        return isForcedUpgrade;
    }

    public void setAppDownloadTittle(String appDownloadTittle) {
        this.appDownloadTittle = appDownloadTittle;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setForcedUpgrade(boolean forcedUpgrade) {
        isForcedUpgrade = forcedUpgrade;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
