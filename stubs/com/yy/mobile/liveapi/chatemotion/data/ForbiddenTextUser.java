package com.yy.mobile.liveapi.chatemotion.data;

/**
 * Stand-in for the host app's record of a user whose text a channel manager banned (or
 * unbanned): where, who, whether banned, and the kind of ban.
 */
public class ForbiddenTextUser {
    public long topSid;
    public long subSid;
    public long uid;
    public boolean disable;
    public int type;

    public ForbiddenTextUser(long topSid, long subSid, long uid, boolean disable, int type) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.disable = disable;
        this.type = type;
    }
}
