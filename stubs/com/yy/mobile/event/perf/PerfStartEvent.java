package com.yy.mobile.event.perf;

/**
 * Stand-in for the host app's performance-statistics event: a performance measurement starts: the event id and the business key it is timed under.
 */
public class PerfStartEvent {
    /** The statistics event id the measurement reports under. */
    public int eventId;

    /** The business key of the measurement. */
    public String biz;

    @Override
    public String toString() {
        return "PerfStartEvent{biz='" + biz + "'}";
    }
}
