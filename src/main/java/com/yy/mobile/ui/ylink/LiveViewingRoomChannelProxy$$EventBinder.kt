/*
 * Connects a LiveViewingRoomChannelProxy to the EventCenter by subscribing it to fourteen event
 * types and routing each event to the matching handler method. bindEvent subscribes once and
 * stores the target. Each subscription is added to mSniperDisposableList and feeds the shared
 * mProjectConsumer. projectEventConsume does the routing by type checks, and only while the bound
 * flag is set. The target must therefore be bound before any event can reach a handler.
 */
package com.yy.mobile.ui.ylink

import com.duowan.mobile.entlive.events.CurrentChannelKickoffEvent
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent
import com.yy.mobile.plugin.main.events.CurrentChannelTypeChangeEvent
import com.yy.mobile.plugin.main.events.CurrentMultiKickNotifyEvent
import com.yy.mobile.plugin.main.events.CurrentMultiKickEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.OtherUserCurrentChannelKickoffEvent
import com.yy.mobile.plugin.main.events.RequestJoinChannelErrorEvent
import com.yy.mobile.plugin.main.events.RequestJoinChannelNoChannelEvent
import com.yy.mobile.plugin.main.events.RequestJoinChannelTimeoutEvent
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent
import com.yy.mobile.yyapi.event.EnabledFlag

open class `LiveViewingRoomChannelProxy$$EventBinder` : EventProxy<LiveViewingRoomChannelProxy>() {
    override fun bindEvent(target: LiveViewingRoomChannelProxy) {
        // compareAndSet lets only the first call register, so repeated binding cannot create
        // duplicate subscriptions that would deliver each event more than once. A later call with
        // a different target is ignored.
        if (invoke.compareAndSet(false, true)) {
            // The target is stored before any subscription exists, so no event can be routed while
            // it is still null.
            this.target = target
            // All registrations pass true as the second argument. The third argument is false only
            // for CurrentChannelTypeChangeEvent, ChannelTuoRenChangedEvent,
            // RequestDetailUserInfoEvent and EnabledFlag.
            mSniperDisposableList.add(EventCenter.getDefault().register(CurrentChannelTypeChangeEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelTuoRenChangedEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(OtherUserCurrentChannelKickoffEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelTimeoutEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelErrorEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(CurrentMultiKickNotifyEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(CurrentMultiKickEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(CurrentChannelKickoffEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestJoinChannelNoChannelEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(EnabledFlag::class.java, true, false).subscribe(mProjectConsumer))
        }
    }

    override fun projectEventConsume(o: Any) {
        // Events that arrive while the flag is unset are dropped without reaching the target.
        if (invoke.get()) {
            // These are independent checks, not an else-if chain, so an object matching several
            // types would reach every matching handler.
            if (o is CurrentChannelTypeChangeEvent) {
                target!!.onCurrentChannelTypeChange(o)
            }
            if (o is ChannelTuoRenChangedEvent) {
                target!!.onChannelTuoRenChanged(o)
            }
            if (o is JoinChannelSuccessEvent) {
                target!!.onJoinChannelSuccess(o)
            }
            if (o is LeaveChannelEvent) {
                // LeaveChannelEvent goes to leaveCurrentChannel rather than a method with an on
                // prefix, so renaming handlers must keep this mapping.
                target!!.leaveCurrentChannel(o)
            }
            if (o is OtherUserCurrentChannelKickoffEvent) {
                target!!.onOtherUserCurrentChannelKickoff(o)
            }
            if (o is RequestDetailUserInfoEvent) {
                target!!.onRequestDetailUserInfo(o)
            }
            if (o is ChannelInfoUpdateEvent) {
                target!!.onUpdateCurrentChannelInfo(o)
            }
            if (o is RequestJoinChannelTimeoutEvent) {
                target!!.onRequestJoinChannelTimeout(o)
            }
            if (o is RequestJoinChannelErrorEvent) {
                target!!.onRequestJoinChannelError(o)
            }
            if (o is CurrentMultiKickNotifyEvent) {
                target!!.onCurrentMultiKickNotify(o)
            }
            if (o is CurrentMultiKickEvent) {
                target!!.onCurrentMultiKick(o)
            }
            if (o is CurrentChannelKickoffEvent) {
                target!!.onCurrentChannelKickoff(o)
            }
            if (o is RequestJoinChannelNoChannelEvent) {
                target!!.onRequestJoinChannelNoChannel(o)
            }
            if (o is EnabledFlag) {
                // EnabledFlag is routed to onChangeEntTemplateArgs.
                target!!.onChangeEntTemplateArgs(o)
            }
        }
    }
}
