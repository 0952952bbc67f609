/*
 * Delivers channel join and leave events from the event center to a TurnTableBead. bindEvent takes
 * effect only on the call that flips the invoke flag from false to true. That call stores the
 * target and subscribes both event types to the shared consumer. projectEventConsume sends each
 * event to the matching bead handler and ignores events while the flag is false.
 */
package com.yy.mobile.ui.profile.bead

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent

class `TurnTableBead$$EventBinder` : EventProxy<TurnTableBead>() {

    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            if (event is JoinChannelSuccessEvent) {
                target.onJoinChannelSuccess(event)
            }

            if (event is LeaveChannelEvent) {
                target.leaveCurrentChannel(event)
            }
        }
    }

    override fun bindEvent(t: TurnTableBead?) {
        if (invoke.compareAndSet(false, true)) {
            target = t
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, false).subscribe(mProjectConsumer))

        }
    }
}
