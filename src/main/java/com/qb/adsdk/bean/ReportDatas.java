/*
 * Builds upload payloads: each ReportData is one timestamped event carrying a generic content
 * value, and ReportDatas wraps a list of such events. The static fromReportData factory fills one
 * event from positional arguments, and the seven-argument constructor uses it to build a
 * one-element list. The other constructors either leave the list null or take over a list supplied
 * by the caller.
 */
package com.qb.adsdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据上报 model 类
 */

public class ReportDatas<T> {

    private List<ReportData<T>> datas;

    /**
     * Maps each argument to a short field: type to cId, key to uId, data to ct, placeId to rId,
     * slotId to sId, posId to sst and ext to ext. ts is the wall-clock time in milliseconds when
     * this runs, not when the event is uploaded.
     */
    public static <T> ReportData<T> fromReportData(String type, String key, T data, String placeId, String slotId, int posId, String ext) {
        ReportData<T> reportData = new ReportData<>();
        reportData.setcId(type);
        reportData.setuId(key);
        reportData.setTs(System.currentTimeMillis());
        reportData.setCt(data);
        reportData.setsId(slotId);
        reportData.setrId(placeId);
        reportData.setSst(posId);
        reportData.setExt(ext);
        return reportData;
    }

    public static class ReportData<T> {
        private String cId;
        private String uId;
        private long ts;
        private T ct;//数据内容
        private String rId;
        private String sId;
        private int sst;
        private String ext;//扩展字段

        public T getCt() {
            return ct;
        }

        public String getExt() {
            return ext;
        }

        public int getSst() {
            return sst;
        }

        public long getTs() {
            return ts;
        }

        public String getcId() {
            return cId;
        }

        public String getrId() {
            return rId;
        }

        public String getsId() {
            return sId;
        }

        public String getuId() {
            return uId;
        }

        public void setCt(T ct) {
            this.ct = ct;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setSst(int sst) {
            this.sst = sst;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }

        public void setcId(String cId) {
            this.cId = cId;
        }

        public void setrId(String rId) {
            this.rId = rId;
        }

        public void setsId(String sId) {
            this.sId = sId;
        }

        public void setuId(String uId) {
            this.uId = uId;
        }
    }

    public List<ReportData<T>> getDatas() {
        return datas;
    }

    public void setDatas(List<ReportData<T>> datas) {
        this.datas = datas;
    }


    /**
     * Leaves datas null, so getDatas returns null until setDatas is called.
     */
    public ReportDatas() {

    }
    /**
     * Capacity 1 matches the single event that this constructor builds and adds.
     */
    public ReportDatas(String type, String key, T data, String placeId, String slotId, int posId, String ext) {
        this.datas = new ArrayList<>(1);
        ReportData<T> reportData = ReportDatas.fromReportData(type,key,data,placeId,slotId,posId,ext);
        this.datas.add(reportData);
    }
    /**
     * Keeps the given list reference without copying it, so later edits by the caller change this
     * payload.
     */
    public ReportDatas(List<ReportData<T>> datas) {
        this.datas = datas;
    }
}
