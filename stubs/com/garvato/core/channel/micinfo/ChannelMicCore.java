package com.garvato.core.channel.micinfo;

import com.garvato.core.channel.audience.MicAudienceInfo;

import java.util.List;

/**
 * Stand-in for the host app's core of the current channel's mic queue with the seats' details.
 */
public interface ChannelMicCore {

    /** The mic queue's seats in order, the mic holder first. */
    List<MicAudienceInfo> getMicList();

    /** The state of the current mic session. */
    CurrentMicInfo getCurrentMicInfo();
}
