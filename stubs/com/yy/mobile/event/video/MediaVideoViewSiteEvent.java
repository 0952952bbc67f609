package com.yy.mobile.event.video;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;

/**
 * Stand-in for the host app's MediaVideoViewSiteEvent: the video layout placed the channel's
 * streams; the sites of the first and second stream (null when that stream got none).
 */
public class MediaVideoViewSiteEvent {
    public MediaVideoInfo firstSite;
    public MediaVideoInfo secondSite;

    @Override
    public String toString() {
        return "MediaVideoViewSiteEvent{firstSite=" + firstSite + ", secondSite=" + secondSite + "}";
    }
}
