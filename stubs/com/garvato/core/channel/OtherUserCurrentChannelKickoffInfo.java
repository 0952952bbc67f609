package com.garvato.core.channel;

/**
 * Stand-in for the host app's notice that another user was kicked off the current channel: who,
 * from which sub-channel (-1 or 0 for the whole channel) and how (0 kicked, 1 id banned,
 * 2 ip banned).
 */
public class OtherUserCurrentChannelKickoffInfo {
    public final long uid;
    public final long toSubSid;
    public final int kickType;

    public OtherUserCurrentChannelKickoffInfo(long uid, long toSubSid, int kickType) {
        this.uid = uid;
        this.toSubSid = toSubSid;
        this.kickType = kickType;
    }

    @Override
    public String toString() {
        return "OtherUserCurrentChannelKickoffInfo{uid=" + uid + ", toSubSid=" + toSubSid
                + ", kickType=" + kickType + '}';
    }
}
