package com.duowan.mobile.entlive.events;

/**
 * Result of a follow (subscribe) or unfollow of an anchor, posted on the plug-in bus.
 * fromStr names the component that started it ("" when it was started elsewhere).
 */
public class FollowResultEvent {
    public final long anchorUid;
    public final String fromStr;
    /** true for a follow, false for an unfollow. */
    public final boolean isClickTriggered;
    public final boolean success;

    /**
     * No argument is checked: fromStr may be null as well as empty, and anchorUid is taken as
     * given.
     */
    public FollowResultEvent(long anchorUid, String fromStr, boolean isClickTriggered, boolean success) {
        this.anchorUid = anchorUid;
        this.fromStr = fromStr;
        this.isClickTriggered = isClickTriggered;
        this.success = success;
    }

    @Override
    public String toString() {
        // String concatenation prints a null fromStr as "null", so toString never throws here.
        return "FollowResultEvent{anchorUid=" + anchorUid + ", fromStr=" + fromStr
                + ", isClickTriggered=" + isClickTriggered + ", success=" + success + "}";
    }
}
