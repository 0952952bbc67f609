package com.yy.mobile.ui.programinfo.data;

/**
 * The last follow result of the program-info panel: which anchor, whether it came from the
 * user's own tap (a subscribe) rather than a state query, and whether it succeeded (for a query:
 * whether the anchor is followed).
 */
public class FollowInfo {
    public final long anchorUid;
    public final boolean isClickTriggered;
    public final boolean success;

    /**
     * All fields are final, so a new result replaces the whole object and a reader holding one
     * always sees a matching anchor, trigger and outcome.
     */
    public FollowInfo(long anchorUid, boolean isClickTriggered, boolean success) {
        this.anchorUid = anchorUid;
        this.isClickTriggered = isClickTriggered;
        this.success = success;
    }

    @Override
    public String toString() {
        return "FollowInfo{anchorUid=" + anchorUid + ", isClickTriggered=" + isClickTriggered
                + ", success=" + success + "}";
    }
}
