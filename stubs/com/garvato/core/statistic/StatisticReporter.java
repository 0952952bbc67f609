package com.garvato.core.statistic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host app's reporter of the PK-activity statistics (subscribe dialog, picks,
 * ranking). The stand-in sends nothing: it records each report, in order, as its name followed by
 * its arguments.
 */
public final class StatisticReporter {

    private static final List<List<Object>> REPORTS = new ArrayList<>();

    private StatisticReporter() {
    }

    /** The subscribe dialog of a PK activity was cancelled. */
    public static void reportSubscribeCancel() {
        record("reportSubscribeCancel");
    }

    /** The subscribe dialog of a PK activity was confirmed. */
    public static void reportSubscribeConfirm() {
        record("reportSubscribeConfirm");
    }

    /** A pick in single-pick mode: activity, pick count, subscribed ("1"/"0"), camp ("1" A, "2" B). */
    public static void reportPickOne(String activityId, String pickCount, String subscribed, String camp) {
        record("reportPickOne", activityId, pickCount, subscribed, camp);
    }

    /** A pick in double-pick mode: activity, pick count, subscribed ("1"/"0"), camp ("1" A, "2" B). */
    public static void reportPickTwo(String activityId, String pickCount, String subscribed, String camp) {
        record("reportPickTwo", activityId, pickCount, subscribed, camp);
    }

    /** A portrait in the PK ranking was clicked. */
    public static void reportPkRankingPortraitClick() {
        record("reportPkRankingPortraitClick");
    }

    /** The reports recorded so far, oldest first: the name, then the arguments. */
    public static synchronized List<List<Object>> getReports() {
        return new ArrayList<>(REPORTS);
    }

    private static synchronized void record(Object... report) {
        REPORTS.add(Arrays.asList(report));
    }
}
