package com.yy.mobile.plugin.main.events;

import java.util.List;

/** Stand-in for the host app's AudienceTopMicInfoEvent. */
public class AudienceTopMicInfoEvent {
    private final List<Long> topMicList;

    public AudienceTopMicInfoEvent(List<Long> topMicList) {
        this.topMicList = topMicList;
    }

    public List<Long> getTopMicList() {
        return topMicList;
    }
}
