package com.yy.abtest;

import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.yy.mobile.util.log.Logger;

/**
 * Reports what the user did in an A/B experiment (a key such as "page-event") to the host's
 * statistics, under the event id {@link #EVENT_ID}, so the experiment groups can be compared.
 */
public final class ABTestReporter {
    /** The statistics event id that A/B experiment reports go under. */
    public static final String EVENT_ID = "abtest";
    private static final String TAG = "ABTestReporter";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ABTestReporter INSTANCE = new ABTestReporter();

    private ABTestReporter() {
    }

    public static ABTestReporter getInstance() {
        return INSTANCE;
    }

    /** Reports one experiment event; an empty key is dropped. */
    public void reportEvent(String key) {
        // Null and empty keys return before the core lookup, so nothing is reported or logged for
        // them.
        if (key == null || key.isEmpty()) {
            return;
        }
        StatisticCore core = CoreManager.getCore(StatisticCore.class);
        // Without a statistics core the event is only logged as a warning and is lost, not queued.
        if (core != null) {
            core.reportEvent(EVENT_ID, key);
        } else {
            Logger.warn(TAG, "no statistic core for " + key);
        }
    }
}
