/*
 * Carries a list of channel modes. The field is final, but the ArrayList itself stays mutable and
 * is stored exactly as the caller passed it.
 */
package com.duowan.mobile.entlive.events;

import java.util.ArrayList;

import com.garvato.core.channel.ChannelInfo;

/**
 * Carries the channel modes for the mic admin panel.
 */
public class ChannelModesEvent {
    public final ArrayList<ChannelInfo.ChannelMode> channelModes;

    public ChannelModesEvent(ArrayList<ChannelInfo.ChannelMode> channelModes) {
        this.channelModes = channelModes;
    }

    @Override
    public String toString() {
        return "ChannelModesEvent{channelModes=" + channelModes + "}";
    }
}
