/*
 * Holds an immutable token, name and source. The private constructors make Builder.build() the
 * only way to get an instance, and any field never set on the builder stays null.
 */
package com.qb.adsdk;

public class AdRequestInfo {

    private String token;
    private String name;
    private String source;

    public String getToken() {
        return token;
    }

    public String getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    private AdRequestInfo() {
    }

    private AdRequestInfo(Builder builder) {
        name = builder.name;
        source = builder.source;
        token = builder.token;
    }

    /**
     * Each setter returns the same builder for chaining. build() copies the current values, so a
     * builder can be changed and reused without affecting instances it already built.
     */
    public static final class Builder {
        private String token;
        private String name;
        private String source;

        public Builder() {
        }

        public AdRequestInfo build() {
            return new AdRequestInfo(this);
        }

        public Builder source(String val) {
            source = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder token(String val) {
            token = val;
            return this;
        }
    }
}
