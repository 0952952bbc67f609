package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelLoginUserPowerInfo;

/** Stand-in for the host app's UserPermResultEvent. */
public class UserPermResultEvent {
    private final ChannelLoginUserPowerInfo powerInfo;

    public UserPermResultEvent(ChannelLoginUserPowerInfo powerInfo) {
        this.powerInfo = powerInfo;
    }

    public ChannelLoginUserPowerInfo getPowerInfo() {
        return powerInfo;
    }
}
