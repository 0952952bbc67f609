/*
 * Carries a nick with three channel ids, asid, sid and subSid, as final fields.
 */
package com.duowan.mobile.entlive.events;

/**
 * Carries an hour rank broadcast (nick and channel ids).
 */
public class HourRankBCEvent {
    public final String nick;
    /**
     * The three ids are separate longs, and toString prints them in declaration order.
     */
    public final long asid;
    public final long sid;
    public final long subSid;

    public HourRankBCEvent(String nick, long asid, long sid, long subSid) {
        this.nick = nick;
        this.asid = asid;
        this.sid = sid;
        this.subSid = subSid;
    }

    @Override
    public String toString() {
        return "HourRankBCEvent{nick=" + nick + ", asid=" + asid + ", sid=" + sid + ", subSid=" + subSid + "}";
    }
}
