package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ChannelMediaAnchorInfoEvent. */
public class ChannelMediaAnchorInfoEvent {
    private final String info;
    private final boolean append;

    public ChannelMediaAnchorInfoEvent(String info, boolean append) {
        this.info = info;
        this.append = append;
    }

    public String getInfo() {
        return info;
    }

    public boolean isAppend() {
        return append;
    }
}
