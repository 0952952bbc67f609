package com.garvato.core.statistic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in implementation of the host app's statistics core: it sends nothing and records every
 * report, in order, as a {@link Report}.
 */
public class StatisticCoreStandIn implements StatisticCore {

    /** One recorded report: the member called and its arguments. */
    public static final class Report {
        public final String kind;
        public final List<Object> args;

        Report(String kind, Object... args) {
            this.kind = kind;
            this.args = Collections.unmodifiableList(java.util.Arrays.asList(args));
        }

        @Override
        public String toString() {
            return kind + args;
        }
    }

    private final List<Report> reports = new ArrayList<>();

    /** The reports recorded so far, oldest first. */
    public synchronized List<Report> getReports() {
        return new ArrayList<>(reports);
    }

    private synchronized void record(String kind, Object... args) {
        reports.add(new Report(kind, args));
    }

    @Override
    public void reportEvent(long uid, String eventId, String label) {
        record("reportEvent", uid, eventId, label);
    }

    @Override
    public void reportEvent(long uid, String eventId, String label, Object extra) {
        record("reportEvent", uid, eventId, label, extra);
    }

    @Override
    public void reportEvent(String eventId, String label) {
        record("reportEvent", eventId, label);
    }

    @Override
    public void reportEvent(String eventId, String label, Object extra) {
        record("reportEvent", eventId, label, extra);
    }

    @Override
    public void reportClick(long uid, String eventId, String label) {
        record("reportClick", uid, eventId, label);
    }

    @Override
    public void reportClickWithParam(long uid, String eventId, String label, String param) {
        record("reportClickWithParam", uid, eventId, label, param);
    }

    @Override
    public void reportCountEvent(long uid, String eventId, String label) {
        record("reportCountEvent", uid, eventId, label);
    }

    @Override
    public void reportCopy(long uid, String eventId, String label) {
        record("reportCopy", uid, eventId, label);
    }

    @Override
    public void reportDanmuEvent(long uid, String eventId, String label) {
        record("reportDanmuEvent", uid, eventId, label);
    }

    @Override
    public void reportTowerData(long uid, String eventId, String label) {
        record("reportTowerData", uid, eventId, label);
    }

    @Override
    public void reportPluginEvent(long uid, String eventId, String label, Object extra) {
        record("reportPluginEvent", uid, eventId, label, extra);
    }

    @Override
    public void recordEvent(long uid, String eventName) {
        record("recordEvent", uid, eventName);
    }

    @Override
    public void reportLogin(long uid, int type, String ip, int port) {
        record("reportLogin", uid, type, ip, port);
    }
}
