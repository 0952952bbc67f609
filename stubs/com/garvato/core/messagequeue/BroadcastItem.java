package com.garvato.core.messagequeue;

import java.util.Map;

/**
 * Stand-in for the host app's full-service broadcast item: a broadcast (plane, hot ball, red packet,
 * true love task...) waiting in the broadcast queue, as the server sent it.
 */
public class BroadcastItem extends BroadcastMessage {

    public String fromNick;
    public long fromUid;
    public int giftId;
    public long puid;
    public int level;
    /** Channel the broadcast comes from. */
    public long sid;
    public long subSid;
    public long asid;
    /** Kind: 0 plane, 1 hot ball, 3 true-love star task, 4 and 5 red packet, 100 animation. */
    public int bcType;
    public String toNick;
    public String desc;
    public Map<String, String> extendInfo;
    public int giftNum;
    public int groupNum;
    /** Text of a common-notice banner (kind 100), when the notice has one. */
    public String noticeText;
    /** How long (ms) the item is shown. */
    public int duration;

    public BroadcastItem(String fromNick, long fromUid, int giftId, long puid, int level, long sid,
                         int bcType, String toNick, String desc, Map<String, String> extendInfo) {
        this.fromNick = fromNick;
        this.fromUid = fromUid;
        this.giftId = giftId;
        this.puid = puid;
        this.level = level;
        this.sid = sid;
        this.bcType = bcType;
        this.toNick = toNick;
        this.desc = desc;
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        return "BroadcastItem{fromNick=" + fromNick + ", giftId=" + giftId + ", sid=" + sid + ", bcType=" + bcType
                + ", toNick=" + toNick + ", desc=" + desc + "}";
    }
}
