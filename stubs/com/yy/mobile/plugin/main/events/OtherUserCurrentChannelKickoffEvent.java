package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.OtherUserCurrentChannelKickoffInfo;

/** Stand-in for the host app's OtherUserCurrentChannelKickoffEvent. */
public class OtherUserCurrentChannelKickoffEvent {
    private final OtherUserCurrentChannelKickoffInfo kickoffInfo;

    public OtherUserCurrentChannelKickoffEvent(OtherUserCurrentChannelKickoffInfo kickoffInfo) {
        this.kickoffInfo = kickoffInfo;
    }

    public OtherUserCurrentChannelKickoffInfo getKickoffInfo() {
        return kickoffInfo;
    }
}
