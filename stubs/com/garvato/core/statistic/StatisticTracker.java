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

    private static final List<Event> REPORTED = new ArrayList<>();

    /** Starts a statistic event of the given id; {@link Event#report()} sends (records) it. */
    public static Event event(int eventId) {
        return new Event(eventId);
    }

    /** The events reported so far, oldest first. */
    public static List<Event> getReportedEvents() {
        synchronized (REPORTED) {
            return new ArrayList<>(REPORTED);
        }
    }

    /** One statistic event being filled in: its id and its key-value fields. */
    public static final class Event {
        private final int eventId;
        private final java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();

        Event(int eventId) {
            this.eventId = eventId;
        }

        public Event put(String key, String value) {
            fields.put(key, value);
            return this;
        }

        /** Puts a room as "topSid_subSid" under {@code key}. */
        public Event putRoom(String key, long topSid, long subSid) {
            fields.put(key, topSid + "_" + subSid);
            return this;
        }

        public void report() {
            synchronized (REPORTED) {
                REPORTED.add(this);
            }
        }

        public int getEventId() {
            return eventId;
        }

        public java.util.Map<String, String> getFields() {
            return new java.util.LinkedHashMap<>(fields);
        }
    }

    /** The marks made so far, oldest first. */
    public synchronized List<String> getMarks() {
        return new ArrayList<>(marks);
    }
}
