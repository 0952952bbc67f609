package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus;

import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.PlayStatusChangeInfo;

/**
 * Stand-in for the host media SDK's bus event: a stream's play status changed.
 */
public class AudiencePlayStatusEvent {
    public final PlayStatusChangeInfo info;
    public final VideoPlayStatus status;

    public AudiencePlayStatusEvent(PlayStatusChangeInfo info, VideoPlayStatus status) {
        this.info = info;
        this.status = status;
    }

    @Override
    public String toString() {
        return "AudiencePlayStatusEvent{info=" + info + ", status=" + status + "}";
    }
}
