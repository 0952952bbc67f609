package com.garvato.core.plugincenter;

/**
 * Stand-in implementation of the host app's PluginCenterCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class PluginCenterCoreStandIn implements PluginCenterCore {
    private Object activePluginValue;
    private Object currentActivatedPluginValue;
    private com.garvato.liveapi.plugincenter.PluginLoader currentPluginInfoValue;
    private java.util.List<com.yy.mobile.plugin.Plugins> downloadPluginsValue;
    private Object owUidsValue;
    private Object pluginCacheValue;
    private Object pluginInfoValue;
    private Object userItemsValue;
    private boolean showingValue;
    public final java.util.List<Object[]> notifyApplyCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> onAuthorityClosedCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetPluginStateCalls = new java.util.ArrayList<>();
    private com.garvato.liveapi.plugincenter.PluginLoader currentPluginValue;
    public final java.util.List<Object[]> startPluginCalls = new java.util.ArrayList<>();

    @Override
    public Object getActivePlugin() {
        return activePluginValue;
    }

    /** Stores what getActivePlugin() hands back. */
    public void setActivePluginValue(Object v) {
        activePluginValue = v;
    }

    @Override
    public Object getCurrentActivatedPlugin() {
        return currentActivatedPluginValue;
    }

    /** Stores what getCurrentActivatedPlugin() hands back. */
    public void setCurrentActivatedPluginValue(Object v) {
        currentActivatedPluginValue = v;
    }

    @Override
    public com.garvato.liveapi.plugincenter.PluginLoader getCurrentPlugin() {
        return currentPluginValue;
    }

    @Override
    public com.garvato.liveapi.plugincenter.PluginLoader getCurrentPluginInfo() {
        return currentPluginInfoValue;
    }

    /** Stores what getCurrentPluginInfo() hands back. */
    public void setCurrentPluginInfoValue(com.garvato.liveapi.plugincenter.PluginLoader v) {
        currentPluginInfoValue = v;
    }

    @Override
    public java.util.List<com.yy.mobile.plugin.Plugins> getDownloadPlugins() {
        return downloadPluginsValue;
    }

    /** Stores what getDownloadPlugins() hands back. */
    public void setDownloadPluginsValue(java.util.List<com.yy.mobile.plugin.Plugins> v) {
        downloadPluginsValue = v;
    }

    @Override
    public Object getOwUids() {
        return owUidsValue;
    }

    /** Stores what getOwUids() hands back. */
    public void setOwUidsValue(Object v) {
        owUidsValue = v;
    }

    @Override
    public Object getPluginCache() {
        return pluginCacheValue;
    }

    /** Stores what getPluginCache() hands back. */
    public void setPluginCacheValue(Object v) {
        pluginCacheValue = v;
    }

    @Override
    public Object getPluginInfo() {
        return pluginInfoValue;
    }

    /** Stores what getPluginInfo() hands back. */
    public void setPluginInfoValue(Object v) {
        pluginInfoValue = v;
    }

    @Override
    public Object getUserItems() {
        return userItemsValue;
    }

    /** Stores what getUserItems() hands back. */
    public void setUserItemsValue(Object v) {
        userItemsValue = v;
    }

    @Override
    public boolean isShowing() {
        return showingValue;
    }

    /** Stores what isShowing() hands back. */
    public void setShowingValue(boolean v) {
        showingValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void notifyApply() {
        notifyApplyCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void onAuthorityClosed() {
        onAuthorityClosedCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void resetPluginState() {
        resetPluginStateCalls.add(new Object[]{});
    }

    @Override
    public void setCurrentPlugin(com.garvato.liveapi.plugincenter.PluginLoader a0) {
        currentPluginValue = a0;
    }

    /** Records the call; the host does the work. */
    @Override
    public void startPlugin(com.garvato.liveapi.plugincenter.PluginLoader a0) {
        startPluginCalls.add(new Object[]{a0});
    }

    private final java.util.List<com.garvato.liveapi.plugincenter.ExPluginInfo> exPlugins = new java.util.ArrayList<>();

    @Override
    public synchronized void addExPlugin(com.garvato.liveapi.plugincenter.ExPluginInfo info) {
        exPlugins.add(info);
    }

    /** Removes the entries with the same plug-in id as {@code info} (or the entry itself). */
    @Override
    public synchronized void removeExPlugin(com.garvato.liveapi.plugincenter.ExPluginInfo info) {
        for (java.util.Iterator<com.garvato.liveapi.plugincenter.ExPluginInfo> it = exPlugins.iterator(); it.hasNext(); ) {
            com.garvato.liveapi.plugincenter.ExPluginInfo e = it.next();
            if (e == info || (e.pluginId != null && e.pluginId.equals(info.pluginId))) {
                it.remove();
            }
        }
    }

    /** The external play plug-in entries added and not removed, in order. */
    public synchronized java.util.List<com.garvato.liveapi.plugincenter.ExPluginInfo> getExPlugins() {
        return new java.util.ArrayList<>(exPlugins);
    }
}
