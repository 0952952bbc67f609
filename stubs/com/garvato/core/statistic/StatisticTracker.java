package com.garvato.core.statistic;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's load-time statistic of the online-audience strip: the plug-in marks
 * when loading starts and ends; the host reports the span. The marks are recorded in order.
 */
public class StatisticTracker {

    private final List<String> marks = new ArrayList<>();

    public synchronized void startOnlineAudienceLoad() {
        marks.add("onlineAudienceLoadStart");
    }

    public synchronized void endOnlineAudienceLoad() {
        marks.add("onlineAudienceLoadEnd");
    }

    /** The marks made so far, oldest first. */
    public synchronized List<String> getMarks() {
        return new ArrayList<>(marks);
    }
}
