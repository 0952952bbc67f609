package com.yy.mobile.event.video;

/**
 * Stand-in for the host app's MediaVideoViewSiteEvent.
 */
public class MediaVideoViewSiteEvent {
    public Object firstSite;
    public Object firstVideoSite;
    public Object secondSite;
    public Object secondVideoSite;
}
