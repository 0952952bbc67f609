/*
 * Carries one long total in a public final field, set once in the constructor and never changed.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the week total.
 */
public class QueryWeekTotalRspEvent {
    public final long total;

    public QueryWeekTotalRspEvent(long total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "QueryWeekTotalRspEvent{total=" + total + "}";
    }
}
