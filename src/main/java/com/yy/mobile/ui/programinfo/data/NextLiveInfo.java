package com.yy.mobile.ui.programinfo.data;

/**
 * The official channel's next programme, as the "next live" query or broadcast gives it: its
 * name, the anchor's uid, the seconds left before it starts and the interval, in seconds, at which
 * the preview shows again.
 */
public class NextLiveInfo {

    /** The programme's name. */
    public String name = "";
    /** The anchor's uid, as text. */
    public String uid = "";
    /** Seconds left before the programme starts. */
    public int timeLeft;
    /** Seconds between two showings of the preview. */
    public int timeInterval;
    /** 1 when a programme is announced, 0 when none is. */
    public int hasInfo;

    /** Forgets the programme. */
    public void clear() {
        // Resets to the values a new instance starts with: empty strings rather than null, so name
        // and uid can be read without null checks.
        name = "";
        uid = "";
        timeLeft = 0;
        timeInterval = 0;
        hasInfo = 0;
    }

    @Override
    public String toString() {
        return "NextLiveInfo{name=" + name + ", uid=" + uid + ", timeLeft=" + timeLeft
                + ", timeInterval=" + timeInterval + ", hasInfo=" + hasInfo + "}";
    }
}
