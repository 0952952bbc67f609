package com.yy.small.pluginmanager;

/**
 * Stand-in for the host plug-in manager's listener of a plug-in update: told whether it finished.
 */
public interface PluginFinishListener {
    void onFinish(boolean finished);
}
