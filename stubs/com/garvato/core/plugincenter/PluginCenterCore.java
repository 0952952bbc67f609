package com.garvato.core.plugincenter;

/**
 * Stand-in for the host app's PluginCenterCore.
 */
public interface PluginCenterCore {

    Object getActivePlugin();

    Object getCurrentActivatedPlugin();

    com.garvato.liveapi.plugincenter.PluginLoader getCurrentPlugin();

    com.garvato.liveapi.plugincenter.PluginLoader getCurrentPluginInfo();

    java.util.List<com.yy.mobile.plugin.Plugins> getDownloadPlugins();

    Object getOwUids();

    Object getPluginCache();

    Object getPluginInfo();

    Object getUserItems();

    boolean isShowing();

    void notifyApply();

    void onAuthorityClosed();

    void resetPluginState();

    void setCurrentPlugin(com.garvato.liveapi.plugincenter.PluginLoader a0);

    void startPlugin(com.garvato.liveapi.plugincenter.PluginLoader a0);

    /** Adds an external play plug-in entry to the plug-in centre. */
    void addExPlugin(com.garvato.liveapi.plugincenter.ExPluginInfo info);

    /** Removes an external play plug-in entry from the plug-in centre. */
    void removeExPlugin(com.garvato.liveapi.plugincenter.ExPluginInfo info);
}
