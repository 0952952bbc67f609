/*
 * Forwards bus events to a WeekStarGrabChestModule: bindEvent subscribes once and stores the
 * target, and the two consume methods pass LeaveChannelEvent or WeekStarBroadcastNotifyEvent to
 * the matching module method.
 */
package com.yy.live.module.weekstar;

import com.duowan.mobile.entlive.events.WeekStarBroadcastNotifyEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;

public class WeekStarGrabChestModule$$EventBinder extends EventProxy<WeekStarGrabChestModule> {
    public WeekStarGrabChestModule$$EventBinder() {
    }
    public void projectEventConsume(Object event) {
        // Drops events while the flag is false, as before bindEvent has run.
        if (invoke.get()) {
            if (event instanceof LeaveChannelEvent) {
                ((WeekStarGrabChestModule) target).leaveCurrentChannel((LeaveChannelEvent) event);
            }
        }
    }
    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof WeekStarBroadcastNotifyEvent) {
                ((WeekStarGrabChestModule) target).onWeekStarBroadcast((WeekStarBroadcastNotifyEvent) event);
            }
        }
    }
    @Override
    public void bindEvent(WeekStarGrabChestModule target) {
        // compareAndSet makes any later bindEvent call a no-op, so subscriptions are not added
        // twice.
        if (invoke.compareAndSet(false,true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            // The plugin subscription is made only if that bus is an EventCenter; otherwise
            // broadcasts are never forwarded.
            if (EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(WeekStarBroadcastNotifyEvent.class, true, false).subscribe(mPluginConsumer));
            }
        }
    }
}
