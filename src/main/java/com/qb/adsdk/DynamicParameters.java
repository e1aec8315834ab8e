/*
 * Immutable set of app and unit identifiers built through DynamicParametersBuilder. The builder's
 * chained setters collect values, build copies them into a new instance through the private
 * constructor, and the outer class offers only getters and toString. Any value never set on the
 * builder stays null.
 */
package com.qb.adsdk;

public class DynamicParameters {

    private String qbAppId;
    private String ttAppId;
    private String gdtAppId;

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getGromoreBottomUnitId() {
        return gromoreBottomUnitId;
    }

    public String getGromoreBottomUnitId2() {
        return gromoreBottomUnitId2;
    }


    public String getQbAppId() {
        return qbAppId;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    @Override
    public String toString() {
        // All five identifiers are printed, with null ones shown as the text null.
        return "DynamicParameters{" +
                "qbAppId='" + qbAppId + '\'' +
                ", ttAppId='" + ttAppId + '\'' +
                ", gdtAppId='" + gdtAppId + '\'' +
                ", gromoreBottomUnitId='" + gromoreBottomUnitId + '\'' +
                ", gromoreBottomUnitId2='" + gromoreBottomUnitId2 + '\'' +
                '}';
    }

    private String gromoreBottomUnitId;
    private String gromoreBottomUnitId2;

    /**
     * Both constructors are private, so instances come only from the builder; this no-argument one
     * leaves every field null.
     */
    private DynamicParameters() {

    }

    /**
     * Copies each builder field once, so later changes to the builder do not affect an instance
     * already built.
     */
    private DynamicParameters(DynamicParametersBuilder builder) {

        qbAppId = builder.qbAppId;
        ttAppId = builder.ttAppId;
        gdtAppId = builder.gdtAppId;
        gromoreBottomUnitId = builder.gromoreBottomUnitId;
        gromoreBottomUnitId2 = builder.gromoreBottomUnitId2;

    }

    public static final class DynamicParametersBuilder {

        private String qbAppId;
        private String ttAppId;
        private String gdtAppId;
        private String gromoreBottomUnitId;
        private String gromoreBottomUnitId2;

        public DynamicParametersBuilder() {

        }

        /**
         * Each call creates a new instance, so one builder can produce several objects, each with
         * the values set at that moment.
         */
        public DynamicParameters build() {
            return new DynamicParameters(this);
        }

        public DynamicParametersBuilder setGromoreBottomUnitId(String gromoreBottomUnitId) {
            this.gromoreBottomUnitId = gromoreBottomUnitId;
            return this;
        }

        public DynamicParametersBuilder setGromoreBottomUnitId2(String gromoreBottomUnitId2) {
            this.gromoreBottomUnitId2 = gromoreBottomUnitId2;
            return this;
        }


        public DynamicParametersBuilder setQbAppId(String qbAppId) {
            this.qbAppId = qbAppId;
            return this;
        }

        public DynamicParametersBuilder setTtAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public DynamicParametersBuilder setGdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

    }

}
