package com.garvato.core.mic.uicore;

/**
 * Stand-in implementation of the host app's ChannelModeCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class ChannelModeCoreStandIn implements ChannelModeCore {
    private java.util.ArrayList<Object> channelModesValue;
    private int viewerCountValue;

    @Override
    public java.util.ArrayList<Object> getChannelModes() {
        return channelModesValue;
    }

    /** Stores what getChannelModes() hands back. */
    public void setChannelModesValue(java.util.ArrayList<Object> v) {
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
