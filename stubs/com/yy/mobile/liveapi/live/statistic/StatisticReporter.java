package com.yy.mobile.liveapi.live.statistic;

/**
 * Stand-in for the host app's StatisticReporter.
 */
public class StatisticReporter {
    private static Object eventPropertyValue;

    public static Object getEventProperty() {
        return eventPropertyValue;
    }

    /** Stores what getEventProperty() hands back. */
    public static void setEventPropertyValue(Object v) {
        eventPropertyValue = v;
    }
    private static Object extraInfoValue;

    public static Object getExtraInfo() {
        return extraInfoValue;
    }

    /** Stores what getExtraInfo() hands back. */
    public static void setExtraInfoValue(Object v) {
        extraInfoValue = v;
    }
    private static Object liveStatExtraValue;

    public static Object getLiveStatExtra() {
        return liveStatExtraValue;
    }

    /** Stores what getLiveStatExtra() hands back. */
    public static void setLiveStatExtraValue(Object v) {
        liveStatExtraValue = v;
    }
    private static Object reportSourceValue;

    public static Object getReportSource() {
        return reportSourceValue;
    }

    /** Stores what getReportSource() hands back. */
    public static void setReportSourceValue(Object v) {
        reportSourceValue = v;
    }
    private static long sessionIdValue;

    public static long getSessionId() {
        return sessionIdValue;
    }

    /** Stores what getSessionId() hands back. */
    public static void setSessionIdValue(long v) {
        sessionIdValue = v;
    }
    private static Object sourceInfoValue;

    public static Object getSourceInfo() {
        return sourceInfoValue;
    }

    /** Stores what getSourceInfo() hands back. */
    public static void setSourceInfoValue(Object v) {
        sourceInfoValue = v;
    }
    private static Object statisticParamsValue;

    public static Object getStatisticParams() {
        return statisticParamsValue;
    }

    /** Stores what getStatisticParams() hands back. */
    public static void setStatisticParamsValue(Object v) {
        statisticParamsValue = v;
    }
    private static Object statisticPropertyValue;

    public static Object getStatisticProperty() {
        return statisticPropertyValue;
    }

    /** Stores what getStatisticProperty() hands back. */
    public static void setStatisticPropertyValue(Object v) {
        statisticPropertyValue = v;
    }
    private static Object statisticSessionValue;

    public static Object getStatisticSession() {
        return statisticSessionValue;
    }

    /** Stores what getStatisticSession() hands back. */
    public static void setStatisticSessionValue(Object v) {
        statisticSessionValue = v;
    }
    public static final java.util.List<Object[]> reportCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public static void report(long uid, String eventId, String label) {
        reportCalls.add(new Object[]{uid, eventId, label});
    }
}
