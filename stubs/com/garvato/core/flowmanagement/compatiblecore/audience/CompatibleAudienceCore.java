package com.garvato.core.flowmanagement.compatiblecore.audience;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's audience media core, as far as the plug-in uses it: the time-cost
 * statistics of loading the live video. It keeps the marks it is given (elapsed-realtime
 * milliseconds) and reports nothing.
 */
public final class CompatibleAudienceCore {

    public static final CompatibleAudienceCore INSTANCE = new CompatibleAudienceCore();

    /** The marks of the named loading steps. */
    public static final TimeCostTracker timeCostTracker = new TimeCostTracker();

    private CompatibleAudienceCore() {
    }

    /** Starts timing the named step. */
    public void startTimeCost(String name) {
        timeCostTracker.start(name);
    }

    /** Keeps, per step name, when the step started and when it was recorded as done. */
    public static final class TimeCostTracker {
        private final Map<String, Long> starts = new ConcurrentHashMap<>();
        private final Map<String, Long> records = new ConcurrentHashMap<>();

        void start(String name) {
            starts.put(name, SystemClock.elapsedRealtime());
        }

        /** Marks the named step as reached now. */
        public void record(String name) {
            records.put(name, SystemClock.elapsedRealtime());
        }

        /** When the named step was last recorded, or null when it never was. */
        public Long getRecord(String name) {
            return records.get(name);
        }

        /** When the named step was started, or null when it never was. */
        public Long getStart(String name) {
            return starts.get(name);
        }
    }
}
