/*
 * Holds the settings for one ad request: express size, ad count, timeout and a bidding flag, built
 * through a fluent Builder. The Builder writes straight into one instance, and build returns that
 * same object, so a setter called after build still changes the built params.
 */
package com.qb.adsdk;

/**
 * 广告请求参数：尺寸、数量、超时、是否 bidding
 * 宽 -1、高 -2 表示未指定
 */
public class AdSlotParams {
    /**
     * These defaults stay unless setExpressSize replaces both values together.
     */
    private float width = -1;
    private float height = -2;
    /**
     * One ad by default. getSequence returns this value.
     */
    private int adCount = 1;
    /**
     * Default timeout, replaced by Builder.timeout.
     */
    private int timeout = 5000;
    private boolean bidding;
    private String vendor;
    private String extraData;

    public static Builder builder() {
        return new Builder();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * 请求的广告数量
     */
    public int getSequence() {
        return adCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isBidding() {
        return bidding;
    }

    /**
     * 激励视频服务端校验的用户 id
     */
    public String getVendor() {
        return vendor;
    }

    public String getExtraData() {
        return extraData;
    }

    public static class Builder {
        /**
         * One instance shared by all setter calls, so building twice returns the same object.
         */
        private final AdSlotParams params = new AdSlotParams();

        public Builder setExpressSize(float width, float height) {
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * There is no validation, so 0 or a negative count passes through unchanged.
         */
        public Builder setAdCount(int count) {
            params.adCount = count;
            return this;
        }

        public Builder timeout(int timeout) {
            params.timeout = timeout;
            return this;
        }

        public Builder setBidding(boolean bidding) {
            params.bidding = bidding;
            return this;
        }

        public AdSlotParams build() {
            return params;
        }
    }
}
