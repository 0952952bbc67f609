package com.duowan.mobile.entlive.events;

/**
 * Carries the week star segment (link and segment info).
 */
public class SegmentWeekStarEvent {
    public final String url;
    public final String danInfo;

    /**
     * Both strings are stored as passed; neither url nor danInfo is parsed or checked.
     */
    public SegmentWeekStarEvent(String url, String danInfo) {
        this.url = url;
        this.danInfo = danInfo;
    }

    @Override
    public String toString() {
        return "SegmentWeekStarEvent{url=" + url + ", danInfo=" + danInfo + "}";
    }
}
