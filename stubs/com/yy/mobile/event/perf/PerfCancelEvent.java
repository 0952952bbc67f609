package com.yy.mobile.event.perf;

/**
 * Stand-in for the host app's performance-statistics event: the measurement of a business key is dropped (too short to count).
 */
public class PerfCancelEvent {
    /** The business key of the measurement. */
    public String biz;

    @Override
    public String toString() {
        return "PerfCancelEvent{biz='" + biz + "'}";
    }
}
