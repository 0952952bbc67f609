package com.garvato.core.live.livedata;

/**
 * Stand-in for the host app's item of its home lists (a live room entry): its kind and the
 * channel it leads to.
 */
public class HomeItemInfo {

    /** The item's kind, as the home list gives it. */
    public int type;

    /** The channel's top id. */
    public long sid;

    /** The channel's sub id. */
    public long ssid;
}
