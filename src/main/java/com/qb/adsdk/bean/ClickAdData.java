/*
 * Carrier for one click report. Top-level fields with short names describe the request, and the
 * nested ClickAdItem carries the creative details. Fields are filled through setters, and only t,
 * uId and ad can be read back here.
 */
package com.qb.adsdk.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * 点击上报数据：t 时间、uId 用户、i 请求id、u 广告类型、v 厂商、vu 代码位、c 标记、ad 素材信息
 */
public class ClickAdData {
    private String t;
    private String uId;
    private String i;
    private String u;
    private String v;
    private String vu;
    private String c;
    /**
     * Null until setAd is called; setAd stores the given item itself.
     */
    private ClickAdItem ad;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }

    public void setC(String c) {
        this.c = c;
    }

    public ClickAdItem getAd() {
        return ad;
    }

    public void setAd(ClickAdItem ad) {
        this.ad = ad;
    }

    /**
     * 素材：curl 落地页、t 标题、d 描述、u 包名、a 应用名、c 广告主、i 图片、v 视频、f 原始数据
     */
    public static class ClickAdItem {
        /**
         * Every field is write-only here; nothing in this class reads them back.
         */
        private String curl;
        private String t;
        private String d;
        private String u;
        private String a;
        private String c;
        /**
         * The i and v lists are stored as the references passed in, so later changes by the caller
         * show through.
         */
        private List<String> i;
        private List<String> v;
        /**
         * f keeps the JSONObject reference passed to setF.
         */
        private JSONObject f;

        public void setCurl(String curl) {
            this.curl = curl;
        }

        public void setT(String t) {
            this.t = t;
        }

        public void setD(String d) {
            this.d = d;
        }

        public void setU(String u) {
            this.u = u;
        }

        public void setA(String a) {
            this.a = a;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setI(List<String> i) {
            this.i = i;
        }

        public void setV(List<String> v) {
            this.v = v;
        }

        public void setF(JSONObject f) {
            this.f = f;
        }
    }
}
