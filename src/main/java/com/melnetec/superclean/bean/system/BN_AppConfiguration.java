/*
 * Mutable holder of four configuration values that extends BN_BaseObj, exposing each through a
 * plain getter and setter. Strings left unset stay null and callbackRefreshSec stays 0.
 */
package com.melnetec.superclean.bean.system;

import com.common.android.library_common.http.bean.BN_BaseObj;

/**
 * 基础配置
 */
public class BN_AppConfiguration extends BN_BaseObj {
    //应用的APPID
    private String appid;
    //回调刷新间隔（秒）
    private int callbackRefreshSec;
    private String cosAppid;
    //客服电话
    private String serviceTel;

    public String getAppid() {
        return appid;
    }

    /**
     * The value is in seconds, so 30 means a 30-second interval and must become 30000 for
     * millisecond-based timers.
     */
    public int getCallbackRefreshSec() {
        return callbackRefreshSec;
    }

    public String getCosAppid() {
        return cosAppid;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCallbackRefreshSec(int callbackRefreshSec) {
        this.callbackRefreshSec = callbackRefreshSec;
    }

    public void setCosAppid(String cosAppid) {
        this.cosAppid = cosAppid;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }
}
