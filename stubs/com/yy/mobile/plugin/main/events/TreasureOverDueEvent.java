package com.yy.mobile.plugin.main.events;

import com.garvato.core.truelove.TrueLoveInfo;

/** Stand-in for the host app's TreasureOverDueEvent. */
public class TreasureOverDueEvent {
    private final long uid;
    private final long anchorId;
    private final TrueLoveInfo.DueUserData userData;

    public TreasureOverDueEvent(long uid, long anchorId, TrueLoveInfo.DueUserData userData) {
        this.uid = uid;
        this.anchorId = anchorId;
        this.userData = userData;
    }

    public long getUid() {
        return uid;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public TrueLoveInfo.DueUserData getUserData() {
        return userData;
    }
}
