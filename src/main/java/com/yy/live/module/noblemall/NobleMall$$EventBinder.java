/*
 * Connects a NobleMall to four event types: two from the default EventCenter and two from the
 * plugin bus named plugin_pluginunionlive. bindEvent subscribes once and keeps each subscription
 * in mSniperDisposableList. The two consume methods route each event by its class to the matching
 * NobleMall handler.
 */
package com.yy.live.module.noblemall;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class NobleMall$$EventBinder extends EventProxy<com.yy.live.module.noblemall.NobleMall>  {
    @Override
    public void bindEvent(com.yy.live.module.noblemall.NobleMall target) {
        // compareAndSet lets only the first call register; later calls made while already bound do
        // nothing, so no subscription is made twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            // The plugin bus is fetched and cast only if it is an EventCenter; otherwise the two
            // seat events are never subscribed.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && (EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter))
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.NobleSeatInfoEvent.class, true, true).subscribe(mPluginConsumer));
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && (EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter))
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.NobleSeatRemoveEvent.class, true, true).subscribe(mPluginConsumer));
        }
    }

        @SuppressWarnings("ALL")
    @Override
    public void projectEventConsume(Object e) {
        // Events arriving while invoke is false are ignored; otherwise each is checked against
        // both classes and passed to the matching handler.
        if (invoke.get()) {  
           if (e instanceof com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent)  ((NobleMall)target).onQueryBookAnchorBatchResult((com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent)e); 
           if (e instanceof com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent)  ((NobleMall)target).onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent)e); 
    } }
    @SuppressWarnings("ALL")
    @Override
    public void pluginEventConsume(Object e) {
        // Same gate for plugin-bus events, which carry seat info and seat removals.
        if (invoke.get()) {  
           if (e instanceof com.duowan.mobile.entlive.events.NobleSeatInfoEvent)  ((NobleMall)target).onNobleSeatInfoRsp((com.duowan.mobile.entlive.events.NobleSeatInfoEvent)e); 
           if (e instanceof com.duowan.mobile.entlive.events.NobleSeatRemoveEvent)  ((NobleMall)target).onNobleSeatInfoRemoveRsp((com.duowan.mobile.entlive.events.NobleSeatRemoveEvent)e); 
    } }
}
