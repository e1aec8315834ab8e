/*
 * Holds the current app version as a request parameter; it has only a setter.
 */
package com.melnetec.superclean.bean;

/**
 * 版本更新请求参数
 */
public class HM_Version {
    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
