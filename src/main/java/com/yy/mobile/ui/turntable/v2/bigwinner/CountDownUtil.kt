/*
 * Runs a one-second countdown on the main thread and passes each remaining value to a seat
 * listener. It returns the subscription so callers can cancel early.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner

import com.yy.mobile.util.RxErrorHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object CountDownUtil {

    // Ticks once per second and reports the remaining count; stops itself when the count reaches zero.
    fun startCountDown(second: Int, listener: SeatZoneListener?): Disposable {
        var disposable: Disposable? = null
        disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    // Starts one above the requested count so the first tick, after one second,
                    // reports second itself; for second = 3 the listener sees 3, 2, 1, 0.
                    var remainingCount = second + 1

                    override fun accept(t: Long?) {
                        remainingCount -= 1
                        if (remainingCount == 0) {
                            // Disposes through the outer variable, which is set once subscribe
                            // returns; the final 0 is still reported below with the finished flag
                            // true.
                            disposable?.dispose()
                        }
                        listener?.updateSeatState(remainingCount, remainingCount == 0)
                    }

                }, RxErrorHandler.errorConsumer("CountDownUtil"))

        return disposable
    }
}
