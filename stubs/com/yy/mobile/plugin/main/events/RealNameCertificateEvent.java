package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.ChannelLoginUserPowerInfo;

/** Stand-in for the host app's RealNameCertificateEvent. */
public class RealNameCertificateEvent {
    private final ChannelLoginUserPowerInfo powerInfo;

    public RealNameCertificateEvent(ChannelLoginUserPowerInfo powerInfo) {
        this.powerInfo = powerInfo;
    }

    public ChannelLoginUserPowerInfo getPowerInfo() {
        return powerInfo;
    }
}
