/*
 * Routes events from two buses to handler methods of one RichTopAccess instance. bindEvent runs
 * once per binder and stores the target. It subscribes to channel events on the default
 * EventCenter through mProjectConsumer, and to rank, ad and live-count events on the plugin bus
 * named plugin_pluginunionlive through mPluginConsumer. Every subscription is kept in
 * mSniperDisposableList. projectEventConsume and pluginEventConsume choose the handler by the
 * event's type, and both drop every event while the invoke flag is false.
 */
package com.yy.mobile.ui.richtop;

import com.duowan.mobile.entlive.events.AdUpdateEvent;
import com.duowan.mobile.entlive.events.RemoveAdEvent;
import com.duowan.mobile.entlive.events.QueryHourRankInfoRspEvent;
import com.duowan.mobile.entlive.events.QueryLiveCountErrorEvent;
import com.duowan.mobile.entlive.events.QueryLiveCountRspEvent;
import com.duowan.mobile.entlive.events.QueryWeekTotalRspEvent;
import com.duowan.mobile.entlive.events.WeekStarRankRspEvent;
import com.duowan.mobile.entlive.events.WeekStarRankNotifyEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.AnchorRoomIdQueryEvent;

public class RichTopAccess$$EventBinder extends EventProxy<RichTopAccess> {
    /**
     * Handles main-bus events. The checks are separate ifs, not else-ifs, so an event that matches
     * two branches calls both handlers in order.
     */
    public void projectEventConsume(Object obj) {
        if (invoke.get()) {
            if (obj instanceof JoinChannelSuccessEvent) {
                ((RichTopAccess) target).onJoinChannelSuccess((JoinChannelSuccessEvent) obj);
            }
            // A LeaveChannelEvent matches here and again further down, so each delivery calls
            // onLeaveCurrentChannel and then leaveCurrentChannel.
            if (obj instanceof LeaveChannelEvent) {
                ((RichTopAccess) target).onLeaveCurrentChannel((LeaveChannelEvent) obj);
            }
            if (obj instanceof AnchorRoomIdQueryEvent) {
                ((RichTopAccess) target).onQueryAnchorRoomId((AnchorRoomIdQueryEvent) obj);
            }
            if (obj instanceof LeaveChannelEvent) {
                ((RichTopAccess) target).leaveCurrentChannel((LeaveChannelEvent) obj);
            }
            if (obj instanceof MicQueueUpdateEvent) {
                ((RichTopAccess) target).updateCurrentChannelMicQueue((MicQueueUpdateEvent) obj);
            }
            if (obj instanceof KickOffEvent) {
                ((RichTopAccess) target).onKickOff((KickOffEvent) obj);
            }
        }
    }

    /**
     * Handles plugin-bus events with the same kind of type checks. Each of the eight plugin event
     * types maps to exactly one handler, and anything else passes through without effect.
     */
    public void pluginEventConsume(Object obj) {
        if (invoke.get()) {
            if (obj instanceof QueryHourRankInfoRspEvent) {
                ((RichTopAccess) target).onQueryHourRankInfoRsp((QueryHourRankInfoRspEvent) obj);
            }
            if (obj instanceof AdUpdateEvent) {
                ((RichTopAccess) target).updateAd((AdUpdateEvent) obj);
            }
            if (obj instanceof RemoveAdEvent) {
                ((RichTopAccess) target).removeAd((RemoveAdEvent) obj);
            }
            if (obj instanceof WeekStarRankRspEvent) {
                ((RichTopAccess) target).onWeekStarRankRsp((WeekStarRankRspEvent) obj);
            }
            if (obj instanceof QueryWeekTotalRspEvent) {
                ((RichTopAccess) target).onQueryWeekTotalRsp((QueryWeekTotalRspEvent) obj);
            }
            if (obj instanceof QueryLiveCountRspEvent) {
                ((RichTopAccess) target).onQueryLiveCountRsp((QueryLiveCountRspEvent) obj);
            }
            // Failures of the live count query arrive as a type of their own and go to a handler
            // separate from the one for the response.
            if (obj instanceof QueryLiveCountErrorEvent) {
                ((RichTopAccess) target).onQueryLiveCountError((QueryLiveCountErrorEvent) obj);
            }
            if (obj instanceof WeekStarRankNotifyEvent) {
                ((RichTopAccess) target).onWeekStarRankNotify((WeekStarRankNotifyEvent) obj);
            }
        }
    }

    @Override
    public void bindEvent(RichTopAccess richTopAccess) {
        // compareAndSet makes binding happen only once. A second call while already bound does
        // nothing, so the first target stays in place and no duplicate subscriptions are added.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = richTopAccess;
            // Main-bus subscriptions. Each register call takes the event class and two boolean
            // options, and the resulting subscription is kept in mSniperDisposableList.
            this.mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            // LeaveChannelEvent is registered twice: here with the second option false, and again
            // below with it true. Both registrations feed the same consumer.
            this.mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, false).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(AnchorRoomIdQueryEvent.class, true, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(MicQueueUpdateEvent.class, true, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, true).subscribe(mProjectConsumer));
            // A plugin subscription is made only when a bus named plugin_pluginunionlive exists
            // and is an EventCenter; otherwise none of the eight plugin event types are subscribed
            // here. Each block looks the bus up three times, for the null check, the type check
            // and the cast, and decides its own subscription independently of the others.
            if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(QueryHourRankInfoRspEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(AdUpdateEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(RemoveAdEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(WeekStarRankRspEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(QueryWeekTotalRspEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(QueryLiveCountRspEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(QueryLiveCountErrorEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if ((EventApi.getPluginBus("plugin_pluginunionlive") != null) && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // Last plugin subscription: when the bus check passes in every block, eight plugin
                // subscriptions join the six main-bus ones in mSniperDisposableList.
                this.mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(WeekStarRankNotifyEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
