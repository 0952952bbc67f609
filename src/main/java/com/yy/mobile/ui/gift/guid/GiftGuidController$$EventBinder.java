/*
 * Routes bus events to a GiftGuidController. bindEvent subscribes once: three events on the
 * default EventCenter feed mProjectConsumer, and two events on the "plugin_pluginunionlive" bus
 * feed mPluginConsumer. Each consume method checks that binding has happened, then passes each
 * event to its controller handler based on the event's type.
 */
package com.yy.mobile.ui.gift.guid;

import com.duowan.mobile.entlive.events.PaidGiftExtendEvent;
import com.duowan.mobile.entlive.events.PlayStreamLightInfoEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.HideGiftGuidEvent;

public class GiftGuidController$$EventBinder extends EventProxy<GiftGuidController> {

    @Override
    public void bindEvent(GiftGuidController target) {
        // compareAndSet lets binding happen only once. A later call with a different target is
        // ignored, and the first target and subscriptions are kept.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(HideGiftGuidEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, true).subscribe(mProjectConsumer));


            // The plugin bus is looked up by name and used only when it is an EventCenter.
            // Otherwise the two plugin events are never subscribed, and the controller gets no
            // stream-light or paid-gift calls.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(PlayStreamLightInfoEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }

            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(PaidGiftExtendEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
        }
    }

    @Override
    public void projectEventConsume(Object o) {
        // Events that arrive while invoke is false are dropped, so nothing reaches target before
        // binding.
        if (!invoke.get()) {
            return;
        }

        // These are separate ifs, not else-if, so an object matching more than one type would call
        // each matching handler.
        if (o instanceof HideGiftGuidEvent) {
            target.onHideGiftGuid((HideGiftGuidEvent) o);
        }
        if (o instanceof LeaveChannelEvent) {
            target.leaveCurrentChannel((LeaveChannelEvent) o);
        }
        if (o instanceof KickOffEvent) {
            target.onKickOff((KickOffEvent) o);
        }
    }

    @Override
    public void pluginEventConsume(Object o) {
        if (!invoke.get()) {
            return;
        }
        if (o instanceof PlayStreamLightInfoEvent) {
            target.playStreamLightInfo((PlayStreamLightInfoEvent) o);
        }
        if (o instanceof PaidGiftExtendEvent) {
            target.onSendPaidGiftExtend((PaidGiftExtendEvent) o);
        }
    }
}
