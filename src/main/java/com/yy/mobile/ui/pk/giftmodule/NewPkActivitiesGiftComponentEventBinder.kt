/*
 * Routes event bus events to NewPkActivitiesGiftComponent. bindEvent registers four event types on
 * the shared EventCenter, all feeding the same project consumer. projectEventConsume then
 * dispatches each event by its runtime type to the matching component handler. The invoke flag set
 * during binding gates dispatch, so events are forwarded only after a bind.
 */
package com.yy.mobile.ui.pk.giftmodule

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.ShowChatInputEvent

open class `NewPkActivitiesGiftComponent$$EventBinder` : EventProxy<NewPkActivitiesGiftComponent>() {
    override fun projectEventConsume(eventArgs: Any?) {
        // Events that arrive while invoke is false are dropped without reaching the target.
        if (invoke.get()) {
            if (eventArgs is LeaveChannelEvent) {
                (target as NewPkActivitiesGiftComponent).leaveCurrentChannel(eventArgs)
            }
            if (eventArgs is JoinChannelSuccessEvent) {
                (target as NewPkActivitiesGiftComponent).onJoinChannelSuccess(eventArgs)
            }
            if (eventArgs is ChatEmotionDismissEvent) {
                (target as NewPkActivitiesGiftComponent).onChatEmotionComponentDismiss(eventArgs)
            }
            if (eventArgs is ShowChatInputEvent) {
                (target as NewPkActivitiesGiftComponent).onShowChatInputBroadcast(eventArgs)
            }
        }
    }

    override fun bindEvent(target: NewPkActivitiesGiftComponent?) {
        // compareAndSet lets only the first call bind; later calls, even with another target,
        // change nothing and add no duplicate subscriptions.
        if (this.invoke.compareAndSet(false, true)){
            this.target = target
            // Each subscription is kept together in mSniperDisposableList.
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatEmotionDismissEvent::class.java, true, true).subscribe(mProjectConsumer))
            // Unlike the other three registrations, this one passes false as the last flag.
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowChatInputEvent::class.java, true, false).subscribe(mProjectConsumer))
        }
    }
}
