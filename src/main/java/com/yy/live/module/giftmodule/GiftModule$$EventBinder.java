/*
 * Routes bus events to a GiftModule. bindEvent subscribes the project consumer to five main-bus
 * event types and the plugin consumer to three types on the "plugin_pluginunionlive" bus. The two
 * consume methods then dispatch each event by instanceof to the matching GiftModule handler. The
 * inherited invoke flag gates both paths: binding happens only on its false-to-true transition,
 * and events that arrive while it is false are dropped. The disposables are collected in the
 * inherited mSniperDisposableList.
 */
package com.yy.live.module.giftmodule;

import com.duowan.mobile.entlive.events.BecomeChinneMessageEvent;
import com.duowan.mobile.entlive.events.TeamPkFreeGiftNoticeEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.garvato.core.scenepacket.MeetDogPacketTargetEvent;

public class GiftModule$$EventBinder extends EventProxy<GiftModule> {

    @Override
    public void projectEventConsume(Object event) {
        // Checked per event, so nothing reaches target while invoke is false. The checks are
        // separate ifs, not else-ifs, so an object matching several types would reach each
        // matching handler.
        if (invoke.get()) {
            if (event instanceof NobleGrowupCardRspEvent) {
                ((GiftModule) target).onNobelGrowupCardRsp((NobleGrowupCardRspEvent)event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                ((GiftModule) target).onJoinChannelSuccess((JoinChannelSuccessEvent)event);
            }
            if (event instanceof GiftUIHideEvent) {
                ((GiftModule) target).onGiftUIHide((GiftUIHideEvent)event);
            }
            if (event instanceof LeaveChannelEvent) {
                ((GiftModule) target).leaveCurrentChannel((LeaveChannelEvent)event);
            }
            if (event instanceof KickOffEvent) {
                ((GiftModule) target).onKickOff((KickOffEvent)event);
            }
        }
    }

    @Override
    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof MeetDogPacketTargetEvent) {
                ((GiftModule) target).onMeetDogPacketTarget((MeetDogPacketTargetEvent)event);
            }
            if (event instanceof TeamPkFreeGiftNoticeEvent) {
                ((GiftModule) target).onTeamPkFreeGiftNotice((TeamPkFreeGiftNoticeEvent)event);
            }
            if (event instanceof BecomeChinneMessageEvent) {
                ((GiftModule) target).onBecomeChinneMessage((BecomeChinneMessageEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(GiftModule target) {
        // compareAndSet turns repeated calls into no-ops while bound, so GiftModule.onEventBind
        // can call this on every bind without adding duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(NobleGrowupCardRspEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftUIHideEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, true).subscribe(mProjectConsumer));
            // Each plugin subscription depends on the bus being present and being an EventCenter.
            // If the lookup fails, onMeetDogPacketTarget, onTeamPkFreeGiftNotice and
            // onBecomeChinneMessage never fire. The same test is repeated separately for each of
            // the three types.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(MeetDogPacketTargetEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(TeamPkFreeGiftNoticeEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(BecomeChinneMessageEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }

}
