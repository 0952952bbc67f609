/*
 * Delivers events from the default EventCenter to a RotationBead. bindEvent stores the target and
 * subscribes three event types to mProjectConsumer. projectEventConsume then dispatches each event
 * by its runtime type to the matching handler, while the invoke flag stays set.
 */
package com.yy.mobile.ui.profile.bead

import com.duowan.mobile.entlive.events.ForceSwitchScreenOrientationEvent
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent

class `RotationBead$$EventBinder` : EventProxy<RotationBead>() {

    override fun bindEvent(target: RotationBead) {
        // Only the first call while invoke is false stores the target and subscribes. Later calls
        // do nothing until invoke is cleared, so subscriptions are not duplicated.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.apply {
                add(EventCenter.getDefault().register(ForceSwitchScreenOrientationEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, true).subscribe(mProjectConsumer))
            }
        }
    }

    override fun projectEventConsume(eventArgs: Any) {
        // When invoke is false, events that are still queued are dropped instead of reaching the
        // target.
        if (invoke.get()) {
            when (eventArgs) {
                is ForceSwitchScreenOrientationEvent -> {
                    target.onForceSwitchScreenOrientation(eventArgs)
                }
                is JoinChannelSuccessEvent -> {
                    target.onJoinChannelSuccess(eventArgs)
                }
                is LeaveChannelEvent -> {
                    target.leaveCurrentChannel(eventArgs)
                }
            }
        }
    }

    
}
