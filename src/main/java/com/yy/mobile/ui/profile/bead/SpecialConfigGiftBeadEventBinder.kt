/*
 * Subscribes a SpecialConfigGiftBead to JoinChannelSuccessEvent and LeaveChannelEvent on the
 * default EventCenter, with the flags true, false. projectEventConsume forwards each of them to
 * the matching bead handler while invoke is set.
 */
package com.yy.mobile.ui.profile.bead

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent

class `SpecialConfigGiftBead$$EventBinder` : EventProxy<SpecialConfigGiftBead>() {
    /**
     * The parameter is nullable, so a null event matches no branch and is ignored.
     */
    override fun projectEventConsume(eventArgs: Any?) {
        if (invoke.get()) {
            when (eventArgs) {
                is JoinChannelSuccessEvent -> {
                    target.onJoinChannelSuccess(eventArgs)
                }
                is LeaveChannelEvent -> {
                    target.leaveCurrentChannel(eventArgs)
                }
            }
        }
    }

    override fun bindEvent(target: SpecialConfigGiftBead) {
        // Only the first bind while invoke is false subscribes, so repeated binds leave the two
        // subscriptions as they are.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.apply {
                add(EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, false).subscribe(mProjectConsumer))
            }
        }
    }
}
