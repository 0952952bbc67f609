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

    /**
     * The receiving side of the channel's mode pushes: keeps the modes and hands them to the
     * plug-in on its bus as a {@link com.duowan.mobile.entlive.events.ChannelModesEvent}. Nothing
     * arrives unless the host (or a test, as the server would) calls this.
     */
    public void receiveChannelModes(java.util.ArrayList<com.garvato.core.channel.ChannelInfo.ChannelMode> modes) {
        channelModesValue = modes;
        Object bus = com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive");
        if (bus instanceof com.yy.mobile.EventCenter) {
            ((com.yy.mobile.EventCenter) bus).post(new com.duowan.mobile.entlive.events.ChannelModesEvent(modes));
        }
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
