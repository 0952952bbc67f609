/*
 * Event holding topSid and subSid, a nickname, an icon URL, a text and a string map of extra
 * values. All six fields are final and set once by the constructor, and toString prints them in
 * that order.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries a week star broadcast.
 */
public class WeekStarBroadcastNotifyEvent {
    public final long topSid;
    public final long subSid;
    public final String nick;
    public final String iconUrl;
    public final String text;
    /**
     * Stored as the map passed in, not copied, so later changes to that map show through the
     * event.
     */
    public final Map<String, String> extendInfo;

    public WeekStarBroadcastNotifyEvent(long topSid, long subSid, String nick, String iconUrl, String text,
            Map<String, String> extendInfo) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.nick = nick;
        this.iconUrl = iconUrl;
        this.text = text;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "WeekStarBroadcastNotifyEvent{topSid=" + topSid + ", subSid=" + subSid + ", nick=" + nick
                + ", iconUrl=" + iconUrl + ", text=" + text + ", extendInfo=" + extendInfo + "}";
    }
}
