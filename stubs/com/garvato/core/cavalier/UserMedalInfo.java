package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's medal-wall info of a user.
 */
public class UserMedalInfo {
    /** The id of the user's medal with the highest priority. */
    public Long maxPriorityMedalId;
}
