package com.garvato.core.anchorlunmaiauth;

/**
 * Stand-in for the host app's record of whether a user may start a video link ("lun mai") as an
 * anchor in a channel.
 */
public class AnchorLunMaiAuthInfo {

    public long uid;
    public long topSid;
    public long subSid;
    /** True when the server granted the user the anchor link-mic authority. */
    public boolean hasAuth;

    public boolean anchorLunMaiAuthAvailable() {
        return hasAuth;
    }

    @Override
    public String toString() {
        return "AnchorLunMaiAuthInfo{uid=" + uid + ", topSid=" + topSid + ", subSid=" + subSid + ", hasAuth=" + hasAuth + "}";
    }
}
