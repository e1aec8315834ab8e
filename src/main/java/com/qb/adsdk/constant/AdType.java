/*
 * Maps a mixed ad type code to its tens group.
 */
package com.qb.adsdk.constant;

public class AdType {

    /**
     * 混合广告的类型取十位：10 插屏、20 信息流、30 全屏视频、40 开屏，个位为序号，如 11 为 10
     */
    public static int mixType(int type) {
        // Integer division drops the units digit: 47 gives 40, and 9 gives 0.
        return type / 10 * 10;
    }
}
