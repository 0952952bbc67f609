package com.garvato.core.profile;

/**
 * Stand-in for the host app's entertainment profile of a user, as the host's server sends it.
 */
public class EntUserInfo {
    public long uid;
    /** 1: anchor. */
    public int userType;
    /** 1: the user is live now (in {@link #topId}/{@link #subId}). */
    public int isLiving;
    public long topId;
    public long subId;
    /** The user's live room number. */
    public long roomId;
    /** The user's live room number, long form. */
    public long roomIdLong;
    /** The signed channel, as text. */
    public String signChLong;
    /** The signed guild owner, as text. */
    public String signOwYY;
    /** Anchor level. */
    public int anthorLv;
    /** The user's nickname. */
    public String nickName;
}
