package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's cavalier (knight) info of a user: the medal level and when it runs
 * out.
 */
public class CavalierInfo {
    public long uid;
    public int medalLevel;
    /** When the medal expires, as a time {@code DateFormatUtil.diffTime} compares. */
    public long dueTime;
}
