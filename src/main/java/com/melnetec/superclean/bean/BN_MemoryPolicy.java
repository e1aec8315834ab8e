/*
 * Mutable holder for a memory policy: ad and video ratio bounds, a garbage percentage threshold, a
 * scan interval and a scan count, each with a getter and setter. The fields have package access,
 * so other classes in this package can also read and write them without the accessors.
 */
package com.melnetec.superclean.bean;

public class BN_MemoryPolicy {
    /**
     * The four ratio bounds are floats so fractional values such as 0.5 fit, while garbage,
     * scanIntervalTimes and scanTimes hold whole numbers.
     */
    float advertiseMax;//广告超预估比,最大值;
    float advertiseMin;//广告超预估比,最小值;
    int garbage;//后台运行内存+缓存 比例阈值 %
    int scanIntervalTimes;//扫描间隔时长
    int scanTimes;//扫描次数
    float videoMax;//视频广告超预估比,最大值;
    float videoMin;//视频广告超预估比,最小值;

    public float getAdvertiseMax() {
        return advertiseMax;
    }

    public float getAdvertiseMin() {
        return advertiseMin;
    }

    public int getGarbage() {
        return garbage;
    }

    public int getScanIntervalTimes() {
        return scanIntervalTimes;
    }

    public int getScanTimes() {
        return scanTimes;
    }

    public float getVideoMax() {
        return videoMax;
    }

    public float getVideoMin() {
        return videoMin;
    }

    public void setAdvertiseMax(float advertiseMax) {
        this.advertiseMax = advertiseMax;
    }

    public void setAdvertiseMin(float advertiseMin) {
        this.advertiseMin = advertiseMin;
    }

    public void setGarbage(int garbage) {
        this.garbage = garbage;
    }

    public void setScanIntervalTimes(int scanIntervalTimes) {
        this.scanIntervalTimes = scanIntervalTimes;
    }

    public void setScanTimes(int scanTimes) {
        this.scanTimes = scanTimes;
    }

    public void setVideoMax(float videoMax) {
        this.videoMax = videoMax;
    }

    public void setVideoMin(float videoMin) {
        this.videoMin = videoMin;
    }
}
