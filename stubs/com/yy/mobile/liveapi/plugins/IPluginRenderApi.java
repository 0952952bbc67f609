package com.yy.mobile.liveapi.plugins;

/**
 * Stand-in for the host app's API of the play plug-ins that render in the room: tells what state
 * a plug-in is in. The host (or the play plug-in) registers an implementation with the host's
 * {@code CoreApiManager}; with none registered, callers get null.
 */
public abstract class IPluginRenderApi {

    /** Play states of a rendering plug-in. */
    public enum State {
        PK_PLAYING_STATE,
        SELF_PLAYING_STATE
    }

    /** The play state of the plug-in {@code pluginId}, or null when it is not playing. */
    public abstract State getState(String pluginId);
}
