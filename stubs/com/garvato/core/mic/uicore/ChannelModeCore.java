package com.garvato.core.mic.uicore;

/**
 * Stand-in for the host app's ChannelModeCore.
 */
public interface ChannelModeCore {

    java.util.ArrayList<com.garvato.core.channel.ChannelInfo.ChannelMode> getChannelModes();

    int getViewerCount();
}
