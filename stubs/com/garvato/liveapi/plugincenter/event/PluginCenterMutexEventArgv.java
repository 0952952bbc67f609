package com.garvato.liveapi.plugincenter.event;

/**
 * Stand-in for the host app's event asking the plug-in centre to query which plug-in holds the
 * room.
 */
public class PluginCenterMutexEventArgv {
}
