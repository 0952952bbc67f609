/*
 * Routes bus events to a VoteView. bindEvent keeps the view and subscribes to channel changes on
 * the default EventCenter and, when available, to vote broadcasts on the plugin bus. The consume
 * methods then forward matching events.
 */
package com.yy.live.module.vote.ui;

import com.duowan.mobile.entlive.events.VoteBroadcastEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelChangeEvent;

public class VoteView$$EventBinder extends EventProxy<VoteView> {
    @Override
    public void pluginEventConsume(Object event) {
        // Forwarding happens only while invoke is true; other events are ignored.
        if (invoke.get()) {
            if (event instanceof VoteBroadcastEvent) {
                ((VoteView) target).broadcastVote((VoteBroadcastEvent) event);
            }
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelChangeEvent) {
                ((VoteView) target).onChannelChanged((ChannelChangeEvent) event);
            }
        }
    }

    @Override
    public void bindEvent(VoteView te) {
        // A second bind while invoke is already true does nothing, so subscriptions are never
        // doubled.
        if (invoke.compareAndSet(false, true)) {
            target = te;
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelChangeEvent.class, true, true).subscribe(mProjectConsumer));
            // When this lookup yields null or a non-EventCenter bus, only channel changes are
            // subscribed.
            if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(VoteBroadcastEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
