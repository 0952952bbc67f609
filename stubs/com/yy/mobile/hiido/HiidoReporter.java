package com.yy.mobile.hiido;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's statistics reporter: records the events reported.
 */
public class HiidoReporter {
    /** The one reporter. */
    public static final HiidoReporter instance = new HiidoReporter();

    /** Reported events, in order: {uid, eventId, label, params}. */
    public final List<Object[]> reported = new ArrayList<>();

    public void reportEvent(long uid, String eventId, String label, Map<String, String> params) {
        reported.add(new Object[]{uid, eventId, label, params == null ? null : new HashMap<>(params)});
    }
}
