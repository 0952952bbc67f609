package com.yy.mobile.plugin.main.events;

import android.support.v4.util.LongSparseArray;
import com.garvato.core.channel.ChannelInfo;

/** Stand-in for the host app's MicMutiListEvent. */
public class MicMutiListEvent {
    private final ChannelInfo channelInfo;
    private final LongSparseArray micMutiList;

    public MicMutiListEvent(ChannelInfo channelInfo, LongSparseArray micMutiList) {
        this.channelInfo = channelInfo;
        this.micMutiList = micMutiList;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public LongSparseArray getMicMutiList() {
        return micMutiList;
    }
}
