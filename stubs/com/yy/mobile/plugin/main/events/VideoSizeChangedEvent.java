package com.yy.mobile.plugin.main.events;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;

/** Stand-in for the host app's VideoSizeChangedEvent. */
public class VideoSizeChangedEvent {
    private final MediaVideoViewSize size;

    public VideoSizeChangedEvent(MediaVideoViewSize size) {
        this.size = size;
    }

    public MediaVideoViewSize getSize() {
        return size;
    }
}
