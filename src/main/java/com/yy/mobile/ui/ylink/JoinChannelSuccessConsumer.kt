/*
 * Ignores the event's contents and, for each join-channel-success event it receives, calls the
 * channel core's handleJoinChannelSuccess.
 */
package com.yy.mobile.ui.ylink

import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.garvato.core.CoreManager

import io.reactivex.functions.Consumer

internal object JoinChannelSuccessConsumer : Consumer<JoinChannelSuccessEvent> {

    override fun accept(joinChannelSuccessEvent: JoinChannelSuccessEvent) {
        CoreManager.getChannelCore().handleJoinChannelSuccess()
    }
}
