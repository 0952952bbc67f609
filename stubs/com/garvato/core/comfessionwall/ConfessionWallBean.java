package com.garvato.core.comfessionwall;

/**
 * Stand-in for the host app's confession wall broadcast: the state of the wall in the channel
 * group, as the host's confession wall core posts it on the plug-in bus.
 */
public class ConfessionWallBean {
    /** 0: hide, 1: show this content at once, 2: play as a broadcast, 3: the wall is over. */
    public int status;
    /** Seconds left on the wall. */
    public int mLeftSec;
    /** The wall's level style. */
    public int mStyle;
    public String mFromName;
    public String mFromUrl;
    public String mToName;
    public String mToUrl;
    public int mGiftId;
    public int mGiftNum;
    public int mGroupNum;
    /** The channel the confession was made in. */
    public long mTopCid;
    public long mSubCid;
}
