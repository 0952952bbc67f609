/*
 * Forwards bus events to an OfficialPrevAnimManager. bindEvent stores the target and subscribes
 * join-channel and leave-channel events on the default EventCenter through mProjectConsumer. It
 * subscribes NextLiveBroadcastEvent on the "plugin_pluginunionlive" plugin bus through
 * mPluginConsumer, but only when that bus is an EventCenter. The two consume methods dispatch by
 * event type to the matching manager method. Every subscription is kept in mSniperDisposableList.
 */
package com.yy.mobile.ui.programinfo;

import com.duowan.mobile.entlive.events.NextLiveBroadcastEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;

public class OfficialPrevAnimManager$$EventBinder extends EventProxy<OfficialPrevAnimManager> {
    
    @Override
    public void projectEventConsume(Object o) {
        // Events reach the target only while invoke is true, and bindEvent is what sets it.
        if (invoke.get()) {if (o instanceof JoinChannelSuccessEvent) {
            ((OfficialPrevAnimManager)target).onJoinChannelSuccess((JoinChannelSuccessEvent)o);
        }
        if (o instanceof LeaveChannelEvent) {
            ((OfficialPrevAnimManager)target).leaveCurrentChannel((LeaveChannelEvent)o);
        }
        }
    }
    
    @Override
    public void pluginEventConsume(Object o) {
        if (invoke.get()) {if (o instanceof NextLiveBroadcastEvent) {
            ((OfficialPrevAnimManager)target).onScheduleNextLiveBroadcast((NextLiveBroadcastEvent)o);
        }
        }
    }
    

    @Override
    public void bindEvent(OfficialPrevAnimManager target) {
        // compareAndSet makes further bindEvent calls do nothing while the flag stays true, so
        // subscriptions are not added twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            // If the plugin bus is missing or is not an EventCenter, next-live broadcasts are
            // never delivered to the manager.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(NextLiveBroadcastEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
