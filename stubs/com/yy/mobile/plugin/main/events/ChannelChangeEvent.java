package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ChannelChangeEvent. */
public class ChannelChangeEvent {
    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void handle() {
    }
}
