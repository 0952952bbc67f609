/*
 * Connects a BasePersonalCardComponent to EventCenter for three event types and routes each
 * received event to the matching method on the target.
 */
package com.yy.mobile.ui.personalcard.component

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.CenterViewEvent
import com.garvato.event.infocard.InfoCardInterceptEvent
import com.garvato.event.profile.ProfileExtendEvent

class `BasePersonalCardComponent$$EventBinder` : EventProxy<BasePersonalCardComponent<*, *>>() {
    override fun bindEvent(target: BasePersonalCardComponent<*, *>?) {
        // compareAndSet makes binding happen once; later calls neither replace the target nor add
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(EventCenter.getDefault().register(InfoCardInterceptEvent::class.java, true, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(CenterViewEvent::class.java, true, false).subscribe(mProjectConsumer))
            mSniperDisposableList.add(EventCenter.getDefault().register(ProfileExtendEvent::class.java, true, false).subscribe(mProjectConsumer))
        }
    }

    override fun projectEventConsume(controlEvent: Any?) {
        // Events that arrive while invoke is false are ignored; otherwise each matching type calls
        // its own target method.
        if (invoke.get()) {
            if (controlEvent is InfoCardInterceptEvent) {
                target!!.onUserInfoCardPopupIntercept(controlEvent)
            }
            if (controlEvent is CenterViewEvent) {
                target!!.addCenterView(controlEvent)
            }
            if (controlEvent is ProfileExtendEvent) {
                target!!.onAddExtendLayout(controlEvent)
            }
        }
    }
}
