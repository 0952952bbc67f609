package com.yy.mobile.perf;

import com.yy.mobile.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's performance monitor: times named tasks. A task is keyed by its
 * report id and name; {@link #endTiming} gives the milliseconds since its {@link #startTask}.
 */
public class PerfMonitor {

    private static final String TAG = "PerfMonitor";
    private static final PerfMonitor INSTANCE = new PerfMonitor();

    private final Map<String, Long> started = new HashMap<>();

    public static PerfMonitor getInstance() {
        return INSTANCE;
    }

    private static String key(int id, String name) {
        return id + ":" + name;
    }

    /** Starts (or restarts) timing task {@code name} of report {@code id}. */
    public synchronized void startTask(int id, String name) {
        started.put(key(id, name), System.currentTimeMillis());
    }

    /**
     * Ends timing task {@code name} of report {@code id}; returns the span in milliseconds, or -1
     * when the task was not started.
     */
    public synchronized long endTiming(int id, String name) {
        Long start = started.remove(key(id, name));
        if (start == null) {
            return -1;
        }
        long cost = System.currentTimeMillis() - start;
        Logger.info(TAG, "task " + name + " (" + id + ") took " + cost + " ms");
        return cost;
    }
}
