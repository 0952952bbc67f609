/*
 * Connects a PublicChatRevenueController to two event buses and routes each event to its handler.
 * bindEvent stores the target, subscribes the two host-bus event types to mProjectConsumer and,
 * when the plug-in bus is an EventCenter, the priority revenue event to mPluginConsumer, keeping
 * every subscription in mSniperDisposableList. Both consume methods check invoke before calling
 * the target, so events reaching them while invoke is false are ignored.
 */
package com.yy.mobile.ui.publicchat;

import com.duowan.mobile.entlive.events.ChannelMessagePriorityEvent;
import com.duowan.mobile.entlive.events.ChannelPkMvpEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;

/**
 * Binds the bus handlers of {@link PublicChatRevenueController}: the prioritised revenue messages
 * from the plug-in bus, the PK MVP marquee and the common notices from the host bus.
 */
public class PublicChatRevenueController$$EventBinder extends EventProxy<PublicChatRevenueController> {

    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelPkMvpEvent) {
                ((PublicChatRevenueController) target).reciveChannelPkMvpMarqueeMsg((ChannelPkMvpEvent) event);
            }
            if (event instanceof CommonNoticeEvent) {
                ((PublicChatRevenueController) target).commonNoticeEvents((CommonNoticeEvent) event);
            }
        }
    }

    public void pluginEventConsume(Object event) {
        if (invoke.get() && event instanceof ChannelMessagePriorityEvent) {
            ((PublicChatRevenueController) target).appendRevenueMessage((ChannelMessagePriorityEvent) event);
        }
    }

    @Override
    public void bindEvent(PublicChatRevenueController target) {
        // compareAndSet lets only the first call bind; later calls, even with another target, do
        // nothing while invoke stays true.
        if (invoke.compareAndSet(false, true)) {
            // The target is stored before any subscription, so an event delivered during subscribe
            // already finds it set.
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelPkMvpEvent.class, true, false)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(CommonNoticeEvent.class, true, false)
                    .subscribe(mProjectConsumer));
            // The revenue messages come only through the plug-in bus; without it none arrive.
            if (EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(ChannelMessagePriorityEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
        }
    }
}
