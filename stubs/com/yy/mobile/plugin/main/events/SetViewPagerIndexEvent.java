package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SetViewPagerIndexEvent. */
public class SetViewPagerIndexEvent {
    private final int index;

    public SetViewPagerIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
