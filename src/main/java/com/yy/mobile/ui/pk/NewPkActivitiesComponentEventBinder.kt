/*
 * Routes four event-bus event types to NewPkActivitiesComponent. bindEvent must run first: it sets
 * the invoke flag, stores the target and subscribes mProjectConsumer once per type.
 * projectEventConsume then checks that flag and calls the handler that matches the event's runtime
 * type.
 */
package com.yy.mobile.ui.pk

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.ShowChatInputEvent

/**
 * Dispatches event bus events to the handlers of NewPkActivitiesComponent.
 */
open class `NewPkActivitiesComponent$$EventBinder` : EventProxy<NewPkActivitiesComponent>() {

    override fun projectEventConsume(sniperEvent: Any?) {
        // Drops every event until bindEvent has set invoke.
        if (!invoke.get()) {
            return
        }
        if (sniperEvent is LeaveChannelEvent) {
            target.leaveCurrentChannel(sniperEvent)
        }
        if (sniperEvent is ChatEmotionDismissEvent) {
            target.onChatEmotionComponentDismiss(sniperEvent)
        }
        if (sniperEvent is ShowChatInputEvent) {
            target.onShowChatInputBroadcast(sniperEvent)
        }
        if (sniperEvent is JoinChannelSuccessEvent) {
            target.onJoinChannelSuccess(sniperEvent)
        }
    }

    override fun bindEvent(target: NewPkActivitiesComponent?) {
        // compareAndSet lets binding happen only once, so a second call neither replaces target
        // nor adds duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Each subscription is kept in mSniperDisposableList, and the !! throws if that list
            // is null.
            mSniperDisposableList!!.add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, true).subscribe(this.mProjectConsumer))
            mSniperDisposableList!!.add(EventCenter.getDefault().register(ChatEmotionDismissEvent::class.java, true, true).subscribe(this.mProjectConsumer))
            // ShowChatInputEvent is registered with false as the third flag, unlike the other
            // three types.
            mSniperDisposableList!!.add(EventCenter.getDefault().register(ShowChatInputEvent::class.java, true, false).subscribe(this.mProjectConsumer))
            mSniperDisposableList!!.add(EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, true, true).subscribe(this.mProjectConsumer))
        }
    }

}
