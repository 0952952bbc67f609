package com.yy.mobile.sdkwrapper.flowmanagement.base.videolayout.videosize;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

/**
 * Stand-in for the host app's VideoSizeListener.
 */
public interface VideoSizeListener {

    /** A new size of the channel's video. */
    void onVideoSizeChanged(VideoSizeInfo info);

}
