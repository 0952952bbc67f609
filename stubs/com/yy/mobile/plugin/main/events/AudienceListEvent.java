package com.yy.mobile.plugin.main.events;

import com.garvato.core.channel.audience.MicAudienceInfo;
import java.util.List;

/** Stand-in for the host app's AudienceListEvent. */
public class AudienceListEvent {
    private final long topSid;
    private final long subSid;
    private final List<MicAudienceInfo> audienceList;

    public AudienceListEvent(long topSid, long subSid, List<MicAudienceInfo> audienceList) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.audienceList = audienceList;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public List<MicAudienceInfo> getAudienceList() {
        return audienceList;
    }
}
