/*
 * Routes four LianMai-related bus events to a NormalPersonalCardPresenter. bindEvent stores the
 * presenter and subscribes mProjectConsumer to each type, but only once, because the invoke flag
 * guards it. projectEventConsume then passes each event to its handler, and only while invoke is
 * true.
 */
package com.yy.mobile.ui.personalcard.presenter

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.CheckLianMaiAuthEvent
import com.yy.mobile.plugin.main.events.InviteeLianMaiStateEvent
import com.yy.mobile.plugin.main.events.InviteeRespondLianMaiEvent
import com.garvato.core.lianmai.event.ApplyLianmaiResultEvent

open class `NormalPersonalCardPresenter$$EventBinder` : EventProxy<NormalPersonalCardPresenter>() {

    /**
     * The checks run in the order written, and an unlisted type or null falls through every check
     * without effect.
     */
    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            if (event is ApplyLianmaiResultEvent) (target as NormalPersonalCardPresenter).onApplyLianmaiResult(event)
            if (event is CheckLianMaiAuthEvent) (target as NormalPersonalCardPresenter).onCheckLianMaiAuth(event)
            if (event is InviteeLianMaiStateEvent) (target as NormalPersonalCardPresenter).onInviteeLianMaiStateChanged(event)
            if (event is InviteeRespondLianMaiEvent) (target as NormalPersonalCardPresenter).onInviteeRespondLianMai(event)
        }
    }

    override fun bindEvent(target: NormalPersonalCardPresenter) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Unlike most registrations in the base presenter's binder, all four types here pass
            // true for both flags.
            mSniperDisposableList.add(EventCenter.getDefault().register(ApplyLianmaiResultEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(CheckLianMaiAuthEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(InviteeLianMaiStateEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(InviteeRespondLianMaiEvent::class.java, true, true).subscribe(mProjectConsumer))
        }
    }
}
