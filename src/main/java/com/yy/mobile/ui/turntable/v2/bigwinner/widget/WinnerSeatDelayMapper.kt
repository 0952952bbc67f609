/*
 * Maps each seat index to itself, emitted index × 2900 ms later: index 3 arrives 8700 ms after
 * subscription. The companion holds one shared instance.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal class WinnerSeatDelayMapper : Function<Int, ObservableSource<Int>> {
    override fun apply(t: Int): ObservableSource<Int> {
        return Observable.just(t).delay(t * 2900L, TimeUnit.MILLISECONDS)
    }

    companion object {
        val delayMapper = WinnerSeatDelayMapper()
    }
}
