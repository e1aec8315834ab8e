/*
 * Settings handed to each platform's init. The Builder collects the enabled, debug and channel
 * values, and build copies them into a new AdInitConfig, so later builder changes do not affect
 * configs already built.
 */
package com.qb.adsdk.internal.adapter;

public class AdInitConfig {
    private boolean debug;
    private boolean enabled;
    /**
     * 渠道
     */
    private String channel;
    private boolean verbose;

    private AdInitConfig() {
    }

    public AdInitConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.debug = builder.debug;
        this.channel = builder.channel;
    }

    public static final class Builder {
        private boolean enabled;
        /**
         * 默认渠道
         */
        private String channel = "";
        private boolean debug;

        public Builder() {

        }

        public AdInitConfig build() {
            return new AdInitConfig(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Returns the builder so the setters can be chained before build.
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
