/*
 * Subscribes a NewStarRankController to three channel bus events and forwards each one to its
 * matching handler. bindEvent registers only on its first call, guarded by the atomic flag, and
 * keeps every subscription in the disposable list. Events that arrive while the flag is false are
 * dropped.
 */
package com.yy.mobile.ui.webview

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent

open class NewStarRankControllerEventBinder : EventProxy<NewStarRankController>() {
    override fun bindEvent(target: NewStarRankController) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(MicQueueUpdateEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, true).subscribe(mProjectConsumer))
        }
    }

    /**
     * The checks are separate ifs, so one event object reaches every handler whose type it
     * matches.
     */
    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            if (event is JoinChannelSuccessEvent) {
                target.onJoinChannelSuccess(event)
            }
            if (event is MicQueueUpdateEvent) {
                target.updateCurrentChannelMicQueue(event)
            }
            if (event is LeaveChannelEvent) {
                target.onLeaveCurrentChannel(event)
            }
        }
    }
}
