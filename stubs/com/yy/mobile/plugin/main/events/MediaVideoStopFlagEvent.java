package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's MediaVideoStopFlagEvent. */
public class MediaVideoStopFlagEvent {
    private final boolean stopFlag;

    public MediaVideoStopFlagEvent(boolean stopFlag) {
        this.stopFlag = stopFlag;
    }

    public boolean isStopFlag() {
        return stopFlag;
    }
}
