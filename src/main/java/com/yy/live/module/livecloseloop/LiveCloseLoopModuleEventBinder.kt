/*
 * Registers a LiveCloseLoopModule on the EventCenter bus and forwards each RechargeResultEvent to
 * its onRechargeResult.
 */
package com.yy.live.module.livecloseloop

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.pay.RechargeResultEvent

open class LiveCloseLoopModuleEventBinder : EventProxy<LiveCloseLoopModule>() {

    override fun bindEvent(target: LiveCloseLoopModule?) {
        // compareAndSet lets only the first call register; repeated calls while bound add no
        // second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            with(mSniperDisposableList) {
                add(EventCenter.getDefault().register(RechargeResultEvent::class.java, true, false)
                        .subscribe(mProjectConsumer))
            }
        }
    }

    override fun projectEventConsume(o: Any?) {
        // Events delivered after the flag is cleared are ignored.
        if (invoke.get()) {
            when (o) {
                is RechargeResultEvent -> target?.onRechargeResult(o)
            }
        }
    }
}
