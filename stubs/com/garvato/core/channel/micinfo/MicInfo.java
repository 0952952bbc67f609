package com.garvato.core.channel.micinfo;

import com.garvato.core.channel.audience.MicAudienceInfo;

/**
 * Stand-in for the host app's seat in a channel's mic queue: who sits there and how they show.
 */
public class MicInfo extends MicAudienceInfo {

    public String name;
    public String portraitUrl;
    /** Noble level; above 10000 it packs a vip level (high part) with a level (low part). */
    public int nobleLevel;
    /** True when this user holds the mic now. */
    public boolean isOnMic;
}
