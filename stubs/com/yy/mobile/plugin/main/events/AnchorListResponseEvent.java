package com.yy.mobile.plugin.main.events;

import com.yy.mobile.ui.channelofficialInfo.AnchorInfo;
import java.util.List;

/** Stand-in for the host app's AnchorListResponseEvent. */
public class AnchorListResponseEvent {
    private final List<AnchorInfo> anchorList;

    public AnchorListResponseEvent(List<AnchorInfo> anchorList) {
        this.anchorList = anchorList;
    }

    public List<AnchorInfo> getAnchorList() {
        return anchorList;
    }
}
