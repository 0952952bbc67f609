/*
 * Routes RequestDetailUserInfoEvent from EventCenter to a bound LeaveChannelTipComponent's
 * onRequestDetailUserInfo(). bindEvent() registers one subscription feeding projectEventConsume(),
 * which forwards events only while the invoke flag is set.
 */
package com.yy.mobile.ui.leavechannel

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent

class `LeaveChannelTipComponent$$EventBinder` : EventProxy<LeaveChannelTipComponent>() {

    override fun projectEventConsume(any: Any?) {
        if (invoke.get()) {
            if (any is RequestDetailUserInfoEvent) {
                (target as LeaveChannelTipComponent).onRequestDetailUserInfo(any)
            }
        }
    }

    override fun bindEvent(target: LeaveChannelTipComponent) {
        // compareAndSet turns a repeated bind into a no-op, so one binder never registers the
        // event twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target

            mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent::class.java, true, false)
                    .subscribe(mProjectConsumer))
        }
    }
}
