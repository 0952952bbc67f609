/*
 * Routes bus events to an AnchorPersonalCardPresenter. bindEvent stores the target and subscribes
 * one shared consumer to TaskFinishDelayTipsEvent and CardFlag, keeping the subscriptions in a
 * list. projectEventConsume passes each event to the handler matching its type. The invoke flag
 * gates both: a second bind is skipped, and events arriving while it is false are dropped.
 */
package com.yy.mobile.ui.personalcard.presenter

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.TaskFinishDelayTipsEvent
import com.yy.mobile.ui.anchorInfoCard.CardFlag

class `AnchorPersonalCardPresenter$$EventBinder` : EventProxy<AnchorPersonalCardPresenter>() {

    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {

            if (event is TaskFinishDelayTipsEvent) {
                target.onTaskFinishDelayTips(event)
            }
            if (event is CardFlag) {
                target.onReceiveCloseEvent(event)
            }
        }
    }

    override fun bindEvent(target: AnchorPersonalCardPresenter) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target

            mSniperDisposableList.add(
                EventCenter.getDefault().register(TaskFinishDelayTipsEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(CardFlag::class.java, true, false).subscribe(mProjectConsumer))
        }
    }
}
