/*
 * Immutable bundle of ten broadcast values, all set once in the constructor. Its only behaviour is
 * toString, which prints every field, so a new field has to be added to the field list, the
 * constructor and toString together.
 */
package com.duowan.mobile.entlive.events;

import java.util.Map;

/**
 * Carries an all-channel broadcast (combo, turntable, ...): sender, gold, level, channel, type, receiver and extend info.
 */
public class ComboAllChannelNotifyEvent {
    public final String fromNick;
    public final int fromUid;
    public final int goldNum;
    public final int puid;
    public final int level;
    public final int sid;
    public final int bcType;
    public final String toNick;
    /**
     * toUid is a long while fromUid is an int, so a sender id must fit in 32 bits to be carried
     * here.
     */
    public final long toUid;
    /**
     * Kept by reference and may be null; toString then prints null.
     */
    public final Map<String, String> extendInfo;

    public ComboAllChannelNotifyEvent(String fromNick, int fromUid, int goldNum, int puid, int level, int sid, int bcType,
            String toNick, long toUid, Map<String, String> extendInfo) {
        this.fromNick = fromNick;
        this.fromUid = fromUid;
        this.goldNum = goldNum;
        this.puid = puid;
        this.level = level;
        this.sid = sid;
        this.bcType = bcType;
        this.toNick = toNick;
        this.toUid = toUid;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "ComboAllChannelNotifyEvent{fromNick=" + fromNick + ", fromUid=" + fromUid
                + ", goldNum=" + goldNum + ", puid=" + puid + ", level=" + level + ", sid=" + sid
                + ", bcType=" + bcType + ", toNick=" + toNick + ", toUid=" + toUid + ", extendInfo=" + extendInfo
                + "}";
    }
}
