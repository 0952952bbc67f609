package com.yy.mobile.plugin.main.events;

import com.garvato.core.anchortag.AnchorTagInfo;

/** Stand-in for the host app's AnchorLiveLabelEvent. */
public class AnchorLiveLabelEvent {
    private final long anchorUid;
    private final AnchorTagInfo tagInfo;

    public AnchorLiveLabelEvent(long anchorUid, AnchorTagInfo tagInfo) {
        this.anchorUid = anchorUid;
        this.tagInfo = tagInfo;
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    public AnchorTagInfo getTagInfo() {
        return tagInfo;
    }
}
