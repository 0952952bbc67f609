package com.garvato.core.mic.uicore;

/**
 * Stand-in implementation of the host app's ChannelModeCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class ChannelModeCoreStandIn implements ChannelModeCore {
    private java.util.ArrayList<com.garvato.core.channel.ChannelInfo.ChannelMode> channelModesValue;
    private int viewerCountValue;

    @Override
    public java.util.ArrayList<com.garvato.core.channel.ChannelInfo.ChannelMode> getChannelModes() {
        return channelModesValue;
    }

    /** Stores what getChannelModes() hands back. */
    public void setChannelModesValue(java.util.ArrayList<com.garvato.core.channel.ChannelInfo.ChannelMode> v) {
        channelModesValue = v;
    }

    @Override
    public int getViewerCount() {
        return viewerCountValue;
    }

    /** Stores what getViewerCount() hands back. */
    public void setViewerCountValue(int v) {
        viewerCountValue = v;
    }
}
