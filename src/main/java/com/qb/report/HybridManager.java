/*
 * Holds the hybrid reporting state as a plain int that callers read and replace without any
 * checks.
 */
package com.qb.report;

/**
 * Hybrid 上报的状态（ReportCore.startHybrid / get/setHybridState）。
 */
public class HybridManager {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void start(int perStoneUnitTime) {
    }
}
