package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ChannelPreviewCountEvent. */
public class ChannelPreviewCountEvent {
    private final int count;

    public ChannelPreviewCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
