/*
 * Connects a RichTopModule to its events. bindEvent, on its first call while invoke is false,
 * stores the module as target and subscribes JoinChannelSuccessEvent on the default EventCenter.
 * When the plugin_pluginunionlive bus is an EventCenter, it also subscribes ShowGiftEvent on that
 * bus, saving both subscriptions in mSniperDisposableList. The two consume methods call
 * onJoinChannelSuccess or showGift for matching events only while invoke is true.
 */
package com.yy.live.module.richtop;

import com.duowan.mobile.entlive.events.ShowGiftEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;

public class RichTopModule$$EventBinder extends EventProxy<RichTopModule> {
    public void projectEventConsume(Object o) {
        if (((EventProxy) this).invoke.get()) {
            if (o instanceof JoinChannelSuccessEvent) {
                ((RichTopModule) ((EventProxy) this).target).onJoinChannelSuccess((JoinChannelSuccessEvent) o);
            }
        }
    }

    public void pluginEventConsume(Object o) {
        if (((EventProxy) this).invoke.get()) {
            if (o instanceof ShowGiftEvent) {
                ((RichTopModule) ((EventProxy) this).target).showGift((ShowGiftEvent) o);
            }
        }
    }

    @Override
    public void bindEvent(RichTopModule richTopModule) {
        if (((EventProxy) this).invoke.compareAndSet(false, true)) {
            ((EventProxy) this).target = richTopModule;
            ((EventProxy) this).mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(
                    ((EventProxy) this).mProjectConsumer));
            // If the plugin bus is missing or is not an EventCenter, ShowGiftEvent is not
            // subscribed and showGift is never called through this binder.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                ((EventProxy) this).mSniperDisposableList.add(
                        ((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ShowGiftEvent.class, true, true).subscribe(((EventProxy) this).mPluginConsumer));
            }
        }
    }
}
