package com.garvato.core.statistic;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's load-time statistic of the mic-queue list: the plug-in marks when
 * loading starts and ends; the host reports the span. The marks are recorded in order.
 */
public class StatisticApi {

    private final List<String> marks = new ArrayList<>();

    public synchronized void onMicListLoadStart() {
        marks.add("micListLoadStart");
    }

    public synchronized void onMicListLoadEnd() {
        marks.add("micListLoadEnd");
    }

    /** The marks made so far, oldest first. */
    public synchronized List<String> getMarks() {
        return new ArrayList<>(marks);
    }
}
