package com.garvato.liveapi.plugincenter;

/**
 * Stand-in for the host app's callback that a play plug-in hands over with its view; the room
 * passes it on with the view.
 */
public interface PluginViewCallback {
}
