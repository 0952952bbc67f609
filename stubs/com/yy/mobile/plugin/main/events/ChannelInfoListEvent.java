package com.yy.mobile.plugin.main.events;

import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import java.util.List;

/** Stand-in for the host app's ChannelInfoListEvent. */
public class ChannelInfoListEvent {
    private final List<ChannelInfo> channelInfoList;
    private final CoreError error;

    public ChannelInfoListEvent(List<ChannelInfo> channelInfoList, CoreError error) {
        this.channelInfoList = channelInfoList;
        this.error = error;
    }

    public List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    public CoreError getError() {
        return error;
    }
}
