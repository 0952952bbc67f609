package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's RedDotRefreshEvent. */
public class RedDotRefreshEvent {
    private final int awardCount;

    public RedDotRefreshEvent(int awardCount) {
        this.awardCount = awardCount;
    }

    public int getAwardCount() {
        return awardCount;
    }
}
