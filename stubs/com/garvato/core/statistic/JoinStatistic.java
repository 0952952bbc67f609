package com.garvato.core.statistic;

/**
 * Stand-in for the host app's channel-join statistic: counts the join results reported.
 */
public class JoinStatistic {
    private int reportedResults;

    public void reportJoinResult() {
        reportedResults++;
    }

    public int getReportedResults() {
        return reportedResults;
    }
}
