/*
 * Subscribes a HistoryFragment to WinnerHistoryEvent through the default EventCenter and passes
 * each received event to the fragment's onQueryWinnerHistoryRsp.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.ui.turntable.bigwinner.event.WinnerHistoryEvent

open class `HistoryFragment$$EventBinder` : EventProxy<HistoryFragment>() {

    override fun bindEvent(target: HistoryFragment) {
        // compareAndSet lets only the first bindEvent call store the target and subscribe, so
        // repeated binds add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(
                EventCenter.getDefault()
                    .register(WinnerHistoryEvent::class.java, true, false)
                    .subscribe(mProjectConsumer)
            )
        }
    }

    override fun projectEventConsume(event: Any?) {
        // Events that arrive after invoke is cleared are dropped instead of reaching the fragment.
        if (invoke.get() && event is WinnerHistoryEvent) {
            target.onQueryWinnerHistoryRsp(event)
        }
    }

}
