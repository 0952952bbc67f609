package com.yy.mobile.event.perf;

/**
 * Stand-in for the host app's performance-statistics event: the measurement of a business key ends normally.
 */
public class PerfEndEvent {
    /** The business key of the measurement. */
    public String biz;

    @Override
    public String toString() {
        return "PerfEndEvent{biz='" + biz + "'}";
    }
}
