package com.garvato.core.mic.uicore;

/**
 * Stand-in for the host app's ChannelModeCore.
 */
public interface ChannelModeCore {

    java.util.ArrayList<Object> getChannelModes();

    int getViewerCount();
}
