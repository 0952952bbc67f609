package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's medal-wall info of a user.
 */
public class UserMedalInfo {
    /** The id of the user's medal with the highest priority. */
    public Long maxPriorityMedalId;
    /** The user these medals belong to. */
    public long uid;
    /** The ids of the medals the user shows, first shown first. */
    public java.util.List<com.yy.mobile.yyprotocol.core.Uint32> medalIdList = new java.util.ArrayList<>();
}
