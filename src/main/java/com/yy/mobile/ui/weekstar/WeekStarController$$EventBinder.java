/*
 * Routes bus events to a WeekStarController, registering it once on two buses. bindEvent
 * subscribes gift-button and leave-channel events on the default EventCenter with
 * mProjectConsumer. It subscribes show and segment week-star events on the
 * "plugin_pluginunionlive" bus with mPluginConsumer. projectEventConsume and pluginEventConsume
 * pick the controller method by the event's runtime type. Both do nothing while invoke is false.
 */
package com.yy.mobile.ui.weekstar;

import com.duowan.mobile.entlive.events.SegmentWeekStarEvent;
import com.duowan.mobile.entlive.events.ShowWeekStarEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.GiftButtonClickEvent;

public class WeekStarController$$EventBinder extends EventProxy<WeekStarController> {
    public void projectEventConsume(Object event) {
        // Gating on invoke makes events that arrive after the flag is cleared get dropped instead
        // of reaching the target.
        if (invoke.get()) {
            // The checks are separate ifs, not else-if, so an object matching both types would
            // reach both handlers.
            if (event instanceof GiftButtonClickEvent) {
                ((WeekStarController) target).onGiftButtonClick((GiftButtonClickEvent) event);
            }
            if (event instanceof LeaveChannelEvent) {
                ((WeekStarController) target).leaveCurrentChannel((LeaveChannelEvent) event);
            }
        }
    }

    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ShowWeekStarEvent) {
                ((WeekStarController) target).onShowWeekStar((ShowWeekStarEvent) event);
            }
            if (event instanceof SegmentWeekStarEvent) {
                ((WeekStarController) target).onShowSegmentWeekStar((SegmentWeekStarEvent) event);
            }
        }
    }

    @Override
    public void bindEvent(WeekStarController target) {
        // compareAndSet lets only the first call bind, so calling bindEvent again while bound
        // neither replaces target nor adds duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            mSniperDisposableList.add(EventCenter.getDefault().register(GiftButtonClickEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            // The plugin bus is registered only when lookup returns an EventCenter; otherwise the
            // two plugin events are never subscribed and the project events still are.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ShowWeekStarEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(SegmentWeekStarEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
