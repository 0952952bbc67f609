package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.PlayStatusChangeInfo;

/**
 * Stand-in for the host media SDK's listener of stream play-status changes.
 */
public interface VideoPlayStatusListener {

    /** A stream (described by {@code info}) changed to {@code status}. */
    void onPlayStatusChanged(PlayStatusChangeInfo info, VideoPlayStatus status);
}
