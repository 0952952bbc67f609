package com.yy.mobile.plugin.main.events;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;

/** Stand-in for the host app's ReplayVideoSizeEvent. */
public class ReplayVideoSizeEvent {
    private final MediaVideoViewSize videoSize;

    public ReplayVideoSizeEvent(MediaVideoViewSize videoSize) {
        this.videoSize = videoSize;
    }

    public MediaVideoViewSize getVideoSize() {
        return videoSize;
    }
}
