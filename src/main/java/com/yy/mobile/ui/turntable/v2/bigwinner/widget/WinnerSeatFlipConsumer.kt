/*
 * Rx consumer that starts the auto flip of each seat it receives. The companion keeps one shared
 * instance.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import io.reactivex.functions.Consumer

internal class WinnerSeatFlipConsumer : Consumer<WinnerSeat> {
    override fun accept(t: WinnerSeat) {
        t.autoFlipAnim()
    }

    companion object {
        val flipConsumer = WinnerSeatFlipConsumer()
    }
}
