/*
 * Holds a live count answer in two final fields: hasLive is an int flag rather than a boolean, and
 * total is a long.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the answer to the live count query.
 */
public class QueryLiveCountRspEvent {
    public final int hasLive;
    public final long total;

    public QueryLiveCountRspEvent(int hasLive, long total) {
        this.hasLive = hasLive;
        this.total = total;
    }

    @Override
    public String toString() {
        return "QueryLiveCountRspEvent{hasLive=" + hasLive + ", total=" + total + "}";
    }
}
