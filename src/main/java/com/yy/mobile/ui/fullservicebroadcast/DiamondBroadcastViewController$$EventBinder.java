/*
 * Connects a DiamondBroadcastViewController to the event buses. bindEvent stores the target and
 * subscribes one set of event types on the default EventCenter and another on the
 * "plugin_pluginunionlive" bus. Each subscription feeds one of two consumers, which pass back into
 * projectEventConsume or pluginEventConsume. Those methods test the event type and call the
 * matching handler on the target. The invoke flag, set only by the first bindEvent here, gates
 * both dispatch methods.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import com.duowan.mobile.entlive.events.BroadcastNotifyEvent;
import com.duowan.mobile.entlive.events.ComboAllChannelNotifyEvent;
import com.duowan.mobile.entlive.events.HourRankBCEvent;
import com.duowan.mobile.entlive.events.PRedPacketDiamondBCEvent;
import com.duowan.mobile.entlive.events.PRedPacketDiamondRemindBCEvent;
import com.duowan.mobile.entlive.events.PRedPacketGoldBCEvent;
import com.duowan.mobile.entlive.events.SwipeVerticalEvent;
import com.duowan.mobile.entlive.events.WeekStarBroadcastNotifyEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GiftButtonClickEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.MobPushEvent;

public class DiamondBroadcastViewController$$EventBinder extends EventProxy<DiamondBroadcastViewController> {
    @Override
    public void projectEventConsume(Object event) {
        // Before bindEvent has set invoke, events are dropped, so no handler runs without a
        // target.
        if(invoke.get()) {
            if(event instanceof JoinChannelSuccessEvent) {
                ((DiamondBroadcastViewController)target).onJoinChannelSuccess(((JoinChannelSuccessEvent)event));
            }

            if(event instanceof MobPushEvent) {
                ((DiamondBroadcastViewController)target).onQueryMobPushRsp(((MobPushEvent)event));
            }

            if(event instanceof SwipeVerticalEvent) {
                ((DiamondBroadcastViewController)target).onSwipeVertical(((SwipeVerticalEvent)event));
            }

            if(event instanceof GiftButtonClickEvent) {
                ((DiamondBroadcastViewController)target).onGiftButtonClick(((GiftButtonClickEvent)event));
            }

        }
    }

    @Override
    public void pluginEventConsume(Object event) {
        if(invoke.get()) {
            if(event instanceof BroadcastNotifyEvent) {
                ((DiamondBroadcastViewController)target).onBroadCastNotify(((BroadcastNotifyEvent)event));
            }

            if(event instanceof HourRankBCEvent) {
                ((DiamondBroadcastViewController)target).onHourRankBC(((HourRankBCEvent)event));
            }

            if(event instanceof ComboAllChannelNotifyEvent) {
                ((DiamondBroadcastViewController)target).onComboAllChannelNotify(((ComboAllChannelNotifyEvent)event));
            }

            if(event instanceof PRedPacketGoldBCEvent) {
                ((DiamondBroadcastViewController)target).onPRedPacketGoldBC(((PRedPacketGoldBCEvent)event));
            }

            if(event instanceof PRedPacketDiamondBCEvent) {
                ((DiamondBroadcastViewController)target).onPRedPacketDiamondBC(((PRedPacketDiamondBCEvent)event));
            }

            if(event instanceof PRedPacketDiamondRemindBCEvent) {
                ((DiamondBroadcastViewController)target).onPRedPacketDiamondRemindBC(((PRedPacketDiamondRemindBCEvent)event));
            }

            if(event instanceof WeekStarBroadcastNotifyEvent) {
                ((DiamondBroadcastViewController)target).onWeekStarBrocastNotify(((WeekStarBroadcastNotifyEvent)event));
            }

        }
    }

    @Override
    public void bindEvent(DiamondBroadcastViewController target) {
        // compareAndSet lets only the first bindEvent register. A later call with another target
        // changes nothing, so the first target keeps receiving events.
        if(invoke.compareAndSet(false, true)) {
            this.target = target;
            // Each subscription's disposable is kept in mSniperDisposableList so it can be
            // released later.
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(MobPushEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(SwipeVerticalEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftButtonClickEvent.class, true, true).subscribe(mProjectConsumer));
            // The plugin bus is looked up by name for every event type. If it is missing or not an
            // EventCenter, that type is quietly left unsubscribed while the default-bus types stay
            // bound.
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(BroadcastNotifyEvent.class, true, true).subscribe(mPluginConsumer));
            }

            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(HourRankBCEvent.class, true, true).subscribe(mPluginConsumer));
            }

            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // Delivered through the main looper (sync false), as its handler asks, unlike the
                // others.
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ComboAllChannelNotifyEvent.class, true, false).subscribe(mPluginConsumer));
            }

            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(PRedPacketGoldBCEvent.class, true, true).subscribe(mPluginConsumer));
            }

            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(PRedPacketDiamondBCEvent.class, true, true).subscribe(mPluginConsumer));
            }

            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(PRedPacketDiamondRemindBCEvent.class, true, true).subscribe(mPluginConsumer));
            }

            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(WeekStarBroadcastNotifyEvent.class, true, true).subscribe(mPluginConsumer));
            }

        }
    }
}
