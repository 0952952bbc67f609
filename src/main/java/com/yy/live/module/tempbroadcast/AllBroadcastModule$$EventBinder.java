/*
 * Routes bus events to the matching handler methods of an AllBroadcastModule. bindEvent stores the
 * module as target and subscribes the three top-webview events on the default EventCenter and the
 * two broadcast events on the "plugin_pluginunionlive" plugin bus. Each subscription is added to
 * mSniperDisposableList. Project-bus events then arrive in projectEventConsume and plugin-bus
 * events in pluginEventConsume, which check the event's runtime type and cast it before calling
 * the target.
 */
package com.yy.live.module.tempbroadcast;

import com.duowan.mobile.entlive.events.BroadcastNotifyEvent;
import com.duowan.mobile.entlive.events.QuanfuBroadcastEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.CloseTopWebViewEvent;
import com.yy.mobile.plugin.main.events.ShowTopWebViewEvent;
import com.yy.mobile.plugin.main.events.TopWebChannelChangeEvent;

public class AllBroadcastModule$$EventBinder extends EventProxy<AllBroadcastModule> {
    public void projectEventConsume(Object event) {
        // Events are passed on only while invoke is true, which bindEvent sets; otherwise they are
        // dropped without reaching the target.
        if (invoke.get()) {
            if (event instanceof ShowTopWebViewEvent) {
                target.ys_showTopWebView((ShowTopWebViewEvent) event);
            }
            if (event instanceof CloseTopWebViewEvent) {
                target.ys_closeTopWebView((CloseTopWebViewEvent) event);
            }
            if (event instanceof TopWebChannelChangeEvent) {
                target.ys_channelChange((TopWebChannelChangeEvent) event);
            }
        }
    }

    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof QuanfuBroadcastEvent) {
                target.onQuanfuBroadcast((QuanfuBroadcastEvent) event);
            }
            if (event instanceof BroadcastNotifyEvent) {
                target.onBroadCastNotify((BroadcastNotifyEvent) event);
            }
        }
    }

    public void bindEvent(AllBroadcastModule t) {
        // compareAndSet lets only the call that flips invoke from false to true set the target and
        // subscribe, so repeated bindEvent calls do not register the same events twice.
        if (invoke.compareAndSet(false, true)) {
            target = t;
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ShowTopWebViewEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.CloseTopWebViewEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.TopWebChannelChangeEvent.class, true, false).subscribe(mProjectConsumer));
            // If the plugin bus is missing or is not an EventCenter, the two broadcast events are
            // not subscribed, and the module never receives broadcasts or queue notifications.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.QuanfuBroadcastEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.BroadcastNotifyEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
