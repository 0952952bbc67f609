package com.yy.mobile.liveapi.social.events;

/**
 * Stand-in for the host app's event that the anchor of a social room changed: it names the uid
 * of the anchor now hosting.
 */
public class SocialAnchorInfoEvent {

    private final long anchorUid;

    public SocialAnchorInfoEvent(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public long getAnchorUid() {
        return anchorUid;
    }
}
