/*
 * Implements PluginCenterApi by forwarding each request to an app service. Requests become
 * EventCenter posts (view, unload, close, refresh), channel-core messages, floating-view and
 * plugin-config calls, a login-token lookup, fields of the remote config read through Publess, or
 * plugin loads through PluginCenterController. It holds no state: every call looks up its service
 * at call time. The listener-based load path and the ex-plugin methods pass on copies made with
 * two-argument constructors rather than the caller's objects.
 */
package com.yy.yyapi;

import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.PluginViewEvent;
import com.example.configcenter.Publess;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ClosePluginByIdEvent;
import com.yy.mobile.plugin.main.events.ClosePluginByTaskEvent;
import com.yy.mobile.plugin.main.events.RefreshPluginsEvent;
import com.yy.mobile.plugin.main.events.UnloadPluginEvent;
import com.yy.mobile.sdkwrapper.login.LoginManager;
import com.yy.mobile.ui.plugincenter.PluginCenterController;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.commomscreen.FloatingViewService;
import com.garvato.core.config.model.LiveChatFiltrationData;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginInfo;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.garvato.liveapi.plugincenter.PluginPublicMessage;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;
import com.garvato.liveapi.plugincenter.ExPluginInfo;
import com.garvato.liveapi.plugincenter.PluginCenterApi;
import com.garvato.liveapi.plugincenter.PluginViewCallback;
import com.garvato.liveapi.plugincenter.PluginLoader;

import io.reactivex.Observable;

public class PluginCenterApiImpl extends PluginCenterApi {
    private static final String TAG = "PluginCenterApiImpl";

    /**
     * Returns false when the core has no current plugin info; otherwise returns that info's
     * owRights flag.
     */
    public boolean hasOwRights() {
        PluginInfo pluginInfo = CoreManager.getCore(PluginCenterCore.class).getPluginInfo();
        if (pluginInfo != null) {
            return pluginInfo.owRights;
        }
        return false;
    }

    /**
     * Only posts and returns; subscribers to PluginViewEvent on the default EventCenter receive
     * the view and the callback with it.
     */
    public void sendPluginViewEvent(String pluginId, int pluginType, View pluginView, PluginViewCallback pluginViewCallback) {
        EventCenter.getDefault().post(new PluginViewEvent(pluginId, pluginType, pluginView, pluginViewCallback));
    }

    public void sendUnloadPluginEvent(String pluginId) {
        EventCenter.getDefault().post(new UnloadPluginEvent(pluginId));
    }

    public void closePluginById(String pluginId) {
        Logger.info(TAG, "close plugin pluginId = %s", pluginId);
        EventCenter.getDefault().post(new ClosePluginByIdEvent(pluginId));
    }

    /**
     * Closing by task id posts a separate event type from closing by plugin id, so subscribers can
     * tell the two apart.
     */
    @Override
    public void closePluginByTask(long taskId) {
        Logger.info(TAG, "close plugin taskid = %d", taskId);
        EventCenter.getDefault().post(new ClosePluginByTaskEvent(taskId));

    }

    public void sendRefreshPluginsEvent() {
        EventCenter.getDefault().post(new RefreshPluginsEvent());
    }

    public void sendPluginPublicMessage(PluginPublicMessage pluginPublicMessage) {
        CoreManager.getChannelCore().sendMessage(pluginPublicMessage);
    }

    public void sendChannelMessage(ChannelMessage channelMessage) {
        CoreManager.getChannelCore().sendMessage(channelMessage);
    }

    public void showFloatingView(String pluginId, RelativeLayout.LayoutParams params) {
        CoreManager.getCore(FloatingViewService.class).showFloatingView(pluginId, params);
    }

    public void removeFloatingView(String pluginId, RelativeLayout.LayoutParams params) {
        CoreManager.getCore(FloatingViewService.class).removeFloatingView(pluginId, params);
    }

    public void setPluginConfig(String key, Object object) {
        CoreManager.getCore(PluginConfigCore.class).setConfig(key, object);
    }

    public String getLoginToken(){
        return LoginManager.INSTANCE.getAccountInfo().getToken("5060");
    }

    public boolean isOnePieceStockOpen() {
        // These three getters read the current LiveChatFiltrationData on every call instead of
        // caching a value.
        LiveChatFiltrationData liveChatFiltrationData = Publess.of(LiveChatFiltrationData.class).getData();
        return liveChatFiltrationData.isOnePieceStockSwitch;
    }

    public String getWebPosition() {
        LiveChatFiltrationData liveChatFiltrationData = Publess.of(LiveChatFiltrationData.class).getData();
        return liveChatFiltrationData.webPosition;
    }

    public String getOnePieceConfig() {
        LiveChatFiltrationData liveChatFiltrationData = Publess.of(LiveChatFiltrationData.class).getData();
        return liveChatFiltrationData.onepieceConfig;
    }

    public void loadPluginById(String pluginId, boolean showLoading, LoadPluginListener ls) {
        // In debuggable builds this throws at once. In other builds the id is wrapped in a new
        // PluginLoader and sent through loadPluginWithListener.
        if (AppConfig.getInstance().isDebuggable()) {
            throw new AssertionError("never use this, use #loadPlugin(SinglePluginInfo , boolean, LoadPluginListener ) instead");
        }
        PluginLoader baseSinglePluginInfo = new PluginLoader();
        baseSinglePluginInfo.setPluginId(pluginId);
        loadPluginWithListener(baseSinglePluginInfo, showLoading, ls);
    }

    public Observable<LoadPluginListener.Result> loadPluginObservable(PluginLoader plugin, boolean showDefaultLoading) {
        Logger.info(TAG, "loadPlugin plugin = %s, showDefaultLoading = %s", plugin, showDefaultLoading);
        // Unlike the listener path, the caller's loader is passed without copying, and the result
        // arrives through the returned Observable.
        return PluginCenterController.INSTANCE.loadPlugin(plugin, showDefaultLoading);
    }

    public void loadPluginWithListener(PluginLoader plugin, boolean showDefaultLoading, LoadPluginListener ls) {
        Logger.info(TAG, "loadPlugin plugin = %s, showDefaultLoading = %s, listener = %s", plugin, showDefaultLoading, ls);
        // A null loader returns after logging, and the listener is never called.
        if (plugin == null) return;
        // The copy made by the two-argument constructor is what gets the listener, not the
        // caller's object.
        loadPluginInternal(new PluginLoader(plugin, true), showDefaultLoading, ls);
    }

    /**
     * 加载插件
     */
    private void loadPluginInternal(PluginLoader plugin, boolean showDefaultLoading, LoadPluginListener ls) {
        if (plugin == null) return;
        // With a null listener the setter is skipped, so the copy keeps any listener it already
        // carried.
        if (ls != null) {
            plugin.setLoadPluginListener(ls);
        }
        // This overload is passed null as its middle argument, and its result reaches the caller
        // only through the listener.
        PluginCenterController.INSTANCE.loadPlugin(plugin, null, showDefaultLoading);
    }

    public void addExPlugin(ExPluginInfo pluginInfo) {
        Logger.info(TAG, " addExPlugin %s", pluginInfo);
        // Null is ignored; otherwise the core receives a copy made with the two-argument
        // ExPluginInfo constructor.
        if (pluginInfo == null) return;
        CoreManager.getCore(PluginCenterCore.class).addExPlugin(new ExPluginInfo(pluginInfo, true));
    }

    public void removeExPlugin(ExPluginInfo pluginInfo) {
        Logger.info(TAG, " removeExPlugin %s", pluginInfo);
        if (pluginInfo == null) return;
        // Removal also hands the core a new copy, not the object that was added.
        CoreManager.getCore(PluginCenterCore.class).removeExPlugin(new ExPluginInfo(pluginInfo, true));
    }
}
