package com.yy.mobile.plugin.main.events;

import com.garvato.core.noble.NobleBuyBroadcast;

/** Stand-in for the host app's NobleHonourChangedEvent. */
public class NobleHonourChangedEvent {
    private final NobleBuyBroadcast.NobleHonourChanged rsp;
    private final NobleBuyBroadcast.HonourInfo honourInfo;

    public NobleHonourChangedEvent(
            NobleBuyBroadcast.NobleHonourChanged rsp,
            NobleBuyBroadcast.HonourInfo honourInfo) {
        this.rsp = rsp;
        this.honourInfo = honourInfo;
    }

    public NobleBuyBroadcast.NobleHonourChanged getRsp() {
        return rsp;
    }

    public NobleBuyBroadcast.HonourInfo getHonourInfo() {
        return honourInfo;
    }
}
