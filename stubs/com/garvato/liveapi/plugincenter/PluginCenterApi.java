package com.garvato.liveapi.plugincenter;

import android.view.View;
import android.widget.RelativeLayout;

import com.garvato.core.channel.ChannelMessage;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;

import io.reactivex.Observable;

/**
 * Stand-in for the host app's plug-in-centre API: what the live plug-in offers the play
 * plug-ins (load and close them, give them views, messages and settings). The live plug-in
 * implements it and registers the implementation with the host's {@code CoreApiManager}.
 */
public abstract class PluginCenterApi {

    /** Whether the current play plug-in has the owner's rights. */
    public abstract boolean hasOwRights();

    /** Hands a play plug-in's view to the room. */
    public abstract void sendPluginViewEvent(String pluginId, int pluginType, View pluginView,
            PluginViewCallback pluginViewCallback);

    public abstract void sendUnloadPluginEvent(String pluginId);

    public abstract void closePluginById(String pluginId);

    public abstract void closePluginByTask(long taskId);

    public abstract void sendRefreshPluginsEvent();

    public abstract void sendPluginPublicMessage(PluginPublicMessage pluginPublicMessage);

    public abstract void sendChannelMessage(ChannelMessage channelMessage);

    public abstract void showFloatingView(String pluginId, RelativeLayout.LayoutParams params);

    public abstract void removeFloatingView(String pluginId, RelativeLayout.LayoutParams params);

    public abstract void setPluginConfig(String key, Object object);

    public abstract String getLoginToken();

    public abstract boolean isOnePieceStockOpen();

    public abstract String getWebPosition();

    public abstract String getOnePieceConfig();

    public abstract void loadPluginById(String pluginId, boolean showLoading, LoadPluginListener listener);

    public abstract Observable<LoadPluginListener.Result> loadPluginObservable(PluginLoader plugin,
            boolean showDefaultLoading);

    public abstract void loadPluginWithListener(PluginLoader plugin, boolean showDefaultLoading,
            LoadPluginListener listener);

    public abstract void addExPlugin(ExPluginInfo pluginInfo);

    public abstract void removeExPlugin(ExPluginInfo pluginInfo);
}
