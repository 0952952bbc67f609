package com.garvato.core.plugincenter;

/**
 * Stand-in implementation of the host app's PluginCenterCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class PluginCenterCoreStandIn implements PluginCenterCore {
    private com.garvato.liveapi.plugincenter.PluginLoader activePluginValue;
    private com.garvato.liveapi.plugincenter.PluginLoader currentActivatedPluginValue;
    private com.garvato.liveapi.plugincenter.PluginLoader currentPluginInfoValue;
    private java.util.List<com.yy.mobile.plugin.Plugins> downloadPluginsValue;
    private java.util.List<Long> owUidsValue = new java.util.ArrayList<>();
    private PluginInfo pluginCacheValue;
    private PluginInfo pluginInfoValue;
    private java.util.Map<Long, PluginInfo.UserItem> userItemsValue = new java.util.HashMap<>();
    private boolean showingValue;
    public final java.util.List<Object[]> notifyApplyCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> onAuthorityClosedCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetPluginStateCalls = new java.util.ArrayList<>();
    private com.garvato.liveapi.plugincenter.PluginLoader currentPluginValue;
    public final java.util.List<Object[]> startPluginCalls = new java.util.ArrayList<>();

    @Override
    public com.garvato.liveapi.plugincenter.PluginLoader getActivePlugin() {
        return activePluginValue;
    }

    /** Stores what getActivePlugin() hands back. */
    public void setActivePluginValue(com.garvato.liveapi.plugincenter.PluginLoader v) {
        activePluginValue = v;
    }

    @Override
    public com.garvato.liveapi.plugincenter.PluginLoader getCurrentActivatedPlugin() {
        return currentActivatedPluginValue != null ? currentActivatedPluginValue : currentPluginValue;
    }

    /** Stores what getCurrentActivatedPlugin() hands back. */
    public void setCurrentActivatedPluginValue(com.garvato.liveapi.plugincenter.PluginLoader v) {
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
    public java.util.List<Long> getOwUids() {
        return owUidsValue;
    }

    /** Stores what getOwUids() hands back. */
    public void setOwUidsValue(java.util.List<Long> v) {
        owUidsValue = v;
    }

    @Override
    public PluginInfo getPluginCache() {
        return pluginCacheValue;
    }

    /** Stores what getPluginCache() hands back. */
    public void setPluginCacheValue(PluginInfo v) {
        pluginCacheValue = v;
    }

    @Override
    public PluginInfo getPluginInfo() {
        return pluginInfoValue;
    }

    /** Stores what getPluginInfo() hands back. */
    public void setPluginInfoValue(PluginInfo v) {
        pluginInfoValue = v;
    }

    @Override
    public java.util.Map<Long, PluginInfo.UserItem> getUserItems() {
        return userItemsValue;
    }

    /** Stores what getUserItems() hands back. */
    public void setUserItemsValue(java.util.Map<Long, PluginInfo.UserItem> v) {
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
        activePluginValue = null;
        currentActivatedPluginValue = null;
    }

    @Override
    public void setCurrentPlugin(com.garvato.liveapi.plugincenter.PluginLoader plugin) {
        currentPluginValue = plugin;
    }

    /** Records the call; the host does the work. */
    @Override
    public void startPlugin(com.garvato.liveapi.plugincenter.PluginLoader plugin) {
        startPluginCalls.add(new Object[]{plugin});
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
            if (e == info || e.pluginId == info.pluginId) {
                it.remove();
            }
        }
    }

    /** The external play plug-in entries added and not removed, in order. */
    public synchronized java.util.List<com.garvato.liveapi.plugincenter.ExPluginInfo> getExPlugins() {
        return new java.util.ArrayList<>(exPlugins);
    }

    private final java.util.Map<Long, Integer> androidIds = new java.util.HashMap<>();
    private final java.util.Set<Long> openedPlugins = new java.util.HashSet<>();
    /** The plug-in mutex requests sent: {uid, topSid, subSid}. */
    public final java.util.List<long[]> pluginMutexRequests = new java.util.ArrayList<>();
    /** The plug-in list requests sent: {uid, topSid, subSid}. */
    public final java.util.List<long[]> pluginListRequests = new java.util.ArrayList<>();
    private final io.reactivex.subjects.PublishSubject<PluginInfo> pluginListAnswers = io.reactivex.subjects.PublishSubject.create();

    /** Stores the Android plug-in id that a (short-link) plug-in id stands for. */
    public synchronized void putAndroidPluginId(long pluginId, int androidId) {
        androidIds.put(pluginId, androidId);
    }

    /** A stored id is converted; any other id is taken as an Android id already (-1 if it can't be one). */
    @Override
    public synchronized int toAndroidPluginId(long pluginId) {
        Integer mapped = androidIds.get(pluginId);
        if (mapped != null) {
            return mapped;
        }
        return pluginId >= 0 && pluginId <= Integer.MAX_VALUE ? (int) pluginId : -1;
    }

    /** Marks a plug-in as open (true) or closed in the room, as the host's notices would. */
    public synchronized void setPluginOpened(long pluginId, boolean opened) {
        if (opened) {
            openedPlugins.add(pluginId);
        } else {
            openedPlugins.remove(pluginId);
        }
    }

    @Override
    public synchronized boolean isPluginOpened(long pluginId) {
        return openedPlugins.contains(pluginId);
    }

    /** Records the request; the answer comes from the server. */
    @Override
    public synchronized void requestPluginMutex(long uid, long topSid, long subSid) {
        pluginMutexRequests.add(new long[]{uid, topSid, subSid});
    }

    /** Records the request; the answer reaches the caller when {@link #answerPlugins} is called. */
    @Override
    public io.reactivex.Observable<PluginInfo> requestPlugins(long uid, long topSid, long subSid) {
        synchronized (this) {
            pluginListRequests.add(new long[]{uid, topSid, subSid});
        }
        return pluginListAnswers.take(1);
    }

    /** The server's answer to the pending plug-in list requests: stored and handed to them. */
    public void answerPlugins(PluginInfo info) {
        pluginInfoValue = info;
        pluginListAnswers.onNext(info);
    }
}
