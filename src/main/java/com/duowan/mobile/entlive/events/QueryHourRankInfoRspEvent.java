/*
 * Holds one hour-rank query answer as four public final fields: a result code, the user id as a
 * long, the rank and a max delay, set once by the constructor.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries the answer to the hour rank info query.
 */
public class QueryHourRankInfoRspEvent {
    public final int result;
    public final long uid;
    public final int rank;
    public final int maxDelay;

    public QueryHourRankInfoRspEvent(int result, long uid, int rank, int maxDelay) {
        this.result = result;
        this.uid = uid;
        this.rank = rank;
        this.maxDelay = maxDelay;
    }

    @Override
    public String toString() {
        return "QueryHourRankInfoRspEvent{result=" + result + ", uid=" + uid + ", rank=" + rank
                + ", maxDelay=" + maxDelay + "}";
    }
}
