/*
 * Routes bus events to a VoteVSView. bindEvent stores the view and subscribes to channel changes
 * on the default EventCenter and to vote broadcasts on the plugin bus. Each consume method then
 * casts the event and calls the matching view method.
 */
package com.yy.live.module.vote.ui;

import com.duowan.mobile.entlive.events.VoteBroadcastEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelChangeEvent;

public class VoteVSView$$EventBinder extends EventProxy<VoteVSView> {
    @Override
    public void pluginEventConsume(Object event) {
        // Events arriving while invoke is false are dropped rather than forwarded.
        if (invoke.get()) {
            if (event instanceof VoteBroadcastEvent) {
                ((VoteVSView) target).broadcastVote((VoteBroadcastEvent) event);
            }
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelChangeEvent) {
                ((VoteVSView) target).onChannelChanged((ChannelChangeEvent) event);
            }
        }
    }

    @Override
    public void bindEvent(VoteVSView te) {
        // Only the call that flips invoke from false to true subscribes, so repeated binds add no
        // duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = te;
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelChangeEvent.class, true, true).subscribe(mProjectConsumer));
            // If the plugin bus is absent or not an EventCenter, vote broadcasts are never
            // subscribed and broadcastVote is never reached this way.
            if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(VoteBroadcastEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
