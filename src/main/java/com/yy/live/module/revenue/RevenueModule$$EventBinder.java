/*
 * Connects a RevenueModule to two event buses and routes incoming events to its handler methods.
 * bindEvent stores the module as target and subscribes JoinChannelSuccessEvent on the default
 * EventCenter through the inherited project consumer. It then subscribes five revenue events on
 * the plugin_pluginunionlive bus through the plugin consumer, keeping every subscription in
 * mSniperDisposableList. projectEventConsume and pluginEventConsume check the delivered object's
 * type and call the matching target method, but only while the shared invoke flag is set, which
 * bindEvent sets on its first successful call.
 */
package com.yy.live.module.revenue;

import com.duowan.mobile.entlive.events.CloseRevenueActEvent;
import com.duowan.mobile.entlive.events.ResWebToServerEvent;
import com.duowan.mobile.entlive.events.ShowRevenueActEvent;
import com.duowan.mobile.entlive.events.UpdateCompetRevenueActEvent;
import com.duowan.mobile.entlive.events.UpdateRevenueActEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;

public class RevenueModule$$EventBinder extends EventProxy<RevenueModule> {
    /**
     * Handles events from the default bus; anything other than a JoinChannelSuccessEvent, and any
     * event that arrives while invoke is false, is ignored.
     */
    public void projectEventConsume(Object o) {
        if (((EventProxy) this).invoke.get()) {
            if (o instanceof JoinChannelSuccessEvent) {
                ((RevenueModule) ((EventProxy) this).target).onJoinChannelSuccess((JoinChannelSuccessEvent) o);
            }
        }
    }

    /**
     * Dispatches plugin-bus events by type: for example an UpdateRevenueActEvent fails the first
     * test and passes the second, so only updateRevenueAct runs. Unknown types, and events that
     * arrive while invoke is false, are dropped.
     */
    public void pluginEventConsume(Object o) {
        if (((EventProxy) this).invoke.get()) {
            if (o instanceof ShowRevenueActEvent) {
                ((RevenueModule) ((EventProxy) this).target).showRevenueAct((ShowRevenueActEvent) o);
            }
            if (o instanceof UpdateRevenueActEvent) {
                ((RevenueModule) ((EventProxy) this).target).updateRevenueAct((UpdateRevenueActEvent) o);
            }
            if (o instanceof UpdateCompetRevenueActEvent) {
                ((RevenueModule) ((EventProxy) this).target).updateCompetRevenueAct((UpdateCompetRevenueActEvent) o);
            }
            if (o instanceof ResWebToServerEvent) {
                ((RevenueModule) ((EventProxy) this).target).resWebToServer((ResWebToServerEvent) o);
            }
            if (o instanceof CloseRevenueActEvent) {
                ((RevenueModule) ((EventProxy) this).target).closeRevenueAct((CloseRevenueActEvent) o);
            }
        }
    }

    @Override
    public void bindEvent(RevenueModule revenueModule) {
        // compareAndSet lets only the first call bind, so a second call while invoke is already
        // true returns without adding duplicate subscriptions or replacing the target. The target
        // is stored before any subscription so that an event delivered right away already finds a
        // module to call.
        if (((EventProxy) this).invoke.compareAndSet(false, true)) {
            ((EventProxy) this).target = revenueModule;
            ((EventProxy) this).mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(
                    ((EventProxy) this).mProjectConsumer));
            // Each plugin subscription is added only when the named plugin bus exists and is an
            // EventCenter. If the lookup returns null or another type, that event is never
            // subscribed and its handler never runs. The bus is looked up again in each of the
            // five checks.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                ((EventProxy) this).mSniperDisposableList.add(
                        ((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ShowRevenueActEvent.class, true, true).subscribe(((EventProxy) this).mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                ((EventProxy) this).mSniperDisposableList.add(
                        ((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(UpdateRevenueActEvent.class, true, true).subscribe(((EventProxy) this).mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                ((EventProxy) this).mSniperDisposableList.add(
                        ((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(UpdateCompetRevenueActEvent.class, true, true).subscribe(((EventProxy) this).mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                ((EventProxy) this).mSniperDisposableList.add(
                        ((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ResWebToServerEvent.class, true, true).subscribe(((EventProxy) this).mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                ((EventProxy) this).mSniperDisposableList.add(
                        ((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(CloseRevenueActEvent.class, true, true).subscribe(((EventProxy) this).mPluginConsumer));
            }
        }
    }
}
