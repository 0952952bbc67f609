package com.garvato.core.channel.micinfo;

import com.garvato.core.channel.audience.MicAudienceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for the mic-queue core: keeps the seats the server last told of (through
 * {@link #setMicList}).
 */
public class ChannelMicCoreStandIn implements ChannelMicCore {

    private final List<MicAudienceInfo> micList = new ArrayList<>();
    private final CurrentMicInfo currentMicInfo = new CurrentMicInfo();

    public synchronized void setMicList(List<? extends MicAudienceInfo> list) {
        micList.clear();
        if (list != null) {
            micList.addAll(list);
        }
    }

    @Override
    public synchronized List<MicAudienceInfo> getMicList() {
        return new ArrayList<>(micList);
    }

    @Override
    public CurrentMicInfo getCurrentMicInfo() {
        return currentMicInfo;
    }
}
