package com.duowan.mobile.entlive.events;

import com.garvato.core.channel.CurrentChannelKickoffInfo;

/**
 * Tells that the user was kicked off the current channel.
 */
public class CurrentChannelKickoffEvent {
    public final CurrentChannelKickoffInfo kickoffInfo;

    /**
     * The kickoff info is stored as given; a null one is not rejected here.
     */
    public CurrentChannelKickoffEvent(CurrentChannelKickoffInfo kickoffInfo) {
        this.kickoffInfo = kickoffInfo;
    }

    @Override
    public String toString() {
        return "CurrentChannelKickoffEvent{kickoffInfo=" + kickoffInfo + "}";
    }
}
