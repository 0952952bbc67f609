/*
 * Routes bus events to the handler methods of a LiveViewingRoomProxy. bindEvent runs once while
 * the inherited invoke flag is false: it stores the target, then registers one subscription per
 * event type on the default EventCenter, plus one on the plugin bus when that bus exists. It keeps
 * every resulting Disposable in mSniperDisposableList. Both consume methods drop everything while
 * invoke is false and otherwise dispatch on the event's runtime type.
 */
package com.yy.mobile.ui.ylink

import com.duowan.mobile.entlive.events.LiveActivityFinishEventArgs
import com.duowan.mobile.entlive.events.ShowBindPhoneDialogEvent
import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent
import com.yy.mobile.plugin.main.events.ChannelRolesFeedbackEvent
import com.yy.mobile.plugin.main.events.CommonAuthUnicastEvent
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent
import com.yy.mobile.plugin.main.events.LoginFailEvent
import com.garvato.core.basechannel.event.MicKickLeaveEvent
import com.garvato.core.redpacket.newuserpacket.event.NewUserRedPacketEvent

class `LiveViewingRoomProxy$$EventBinder` : EventProxy<LiveViewingRoomProxy>() {
    override fun projectEventConsume(o: Any?) {
        // Before bindEvent sets invoke, target is not yet assigned, so this early return keeps
        // events from reaching a missing target.
        if (!invoke.get()) return
        // These are independent ifs rather than else-if, so an object matching several of these
        // types would reach each matching handler.
        if (o is ChannelRolesFeedbackEvent) target.onChannelRolesChangeFeedback(o)
        if (o is CommonAuthUnicastEvent) target.onCommonAuthUnicast(o)
        if (o is ChannelRolesChangeEvent) target.onChannelRolesChange(o)
        if (o is NewUserRedPacketEvent) target.onReceiveLiveRedPacket(o)
        if (o is LoginFailEvent) target.onLoginFail(o)
        if (o is ConnectivityChangeEvent) target.onConnectivityChange(o)
        if (o is MicKickLeaveEvent) target.channelMicStateMicKickLeave(o)
        if (o is ShowBindPhoneDialogEvent) target.recShowBindPhoneDialog(o)
    }

    override fun pluginEventConsume(o: Any?) {
        if (!invoke.get()) return
        if (o is LiveActivityFinishEventArgs) target.liveActivityFinshEventArgs(o)
    }

    override fun bindEvent(target: LiveViewingRoomProxy) {
        // compareAndSet makes binding happen once: a second bindEvent while already bound does
        // nothing, so no duplicate subscriptions are added.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // The last two register arguments are true,true for the role and mic-kick events and
            // true,false for the rest; their meaning is defined by EventCenter.
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelRolesFeedbackEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(CommonAuthUnicastEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelRolesChangeEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(NewUserRedPacketEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginFailEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ConnectivityChangeEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(MicKickLeaveEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowBindPhoneDialogEvent::class.java, true, false).subscribe(mProjectConsumer))
            // If the plugin bus is missing or is not an EventCenter, LiveActivityFinishEventArgs
            // is never subscribed and the finish handler never runs.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null) {
                if (EventApi.getPluginBus("plugin_pluginunionlive") is EventCenter) {
                    mSniperDisposableList.add((EventApi.getPluginBus("plugin_pluginunionlive") as EventCenter)
                        .register(LiveActivityFinishEventArgs::class.java, true, false).subscribe(mPluginConsumer))
                }
            }
        }
    }
}
