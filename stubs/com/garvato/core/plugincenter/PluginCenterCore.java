package com.garvato.core.plugincenter;

import com.garvato.liveapi.plugincenter.ExPluginInfo;
import com.garvato.liveapi.plugincenter.PluginLoader;
import com.yy.mobile.plugin.Plugins;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Stand-in for the host app's plug-in-centre core: the plug-in list of the channel, the current
 * play plug-in, the owner-rights ("ow") users, and the requests to the plug-in-centre server.
 */
public interface PluginCenterCore {

    /** The plug-in that is active (running) in the room, or null. */
    PluginLoader getActivePlugin();

    /** The plug-in the plug-in centre has activated, or null. */
    PluginLoader getCurrentActivatedPlugin();

    /** The plug-in that holds the one loading/running slot, or null. */
    PluginLoader getCurrentPlugin();

    PluginLoader getCurrentPluginInfo();

    List<Plugins> getDownloadPlugins();

    /** The uids that have owner rights over the play plug-ins. */
    List<Long> getOwUids();

    /** The plug-in list kept from the last session, or null. */
    PluginInfo getPluginCache();

    /** The plug-in list of the channel, as the server last answered, or null. */
    PluginInfo getPluginInfo();

    /** The ow users' items, by uid. */
    Map<Long, PluginInfo.UserItem> getUserItems();

    boolean isShowing();

    void notifyApply();

    void onAuthorityClosed();

    void resetPluginState();

    void setCurrentPlugin(PluginLoader plugin);

    void startPlugin(PluginLoader plugin);

    /** Adds an external play plug-in entry to the plug-in centre. */
    void addExPlugin(ExPluginInfo info);

    /** Removes an external play plug-in entry from the plug-in centre. */
    void removeExPlugin(ExPluginInfo info);

    /** The Android (Small) plug-in id of a plug-in id, which may be a short-link id; -1: none. */
    int toAndroidPluginId(long pluginId);

    /** Whether the plug-in with this id is open in the room. */
    boolean isPluginOpened(long pluginId);

    /** Asks the server which plug-in holds the room (mutual exclusion). */
    void requestPluginMutex(long uid, long topSid, long subSid);

    /** Asks the server for the plug-in list of a channel; emits the answer. */
    Observable<PluginInfo> requestPlugins(long uid, long topSid, long subSid);
}
