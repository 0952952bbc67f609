package com.yy.mobile.ui.turntable.v2.bigwinner.widget

/**
 * Steps of a seat's auto flip (front to back, a pause, back to front), in the order they come.
 */
interface SeatAutoFlipListener {

    /** The first flip (front to back) starts. */
    fun onFirstFlipStart()

    /** Called right after [onFirstFlipStart]. */
    fun onFirstFlipStarted()

    /** The back is shown. */
    fun onFirstFlipEnd()

    /** The second flip (back to front) starts. */
    fun onSecondFlipStart()

    /** The front is shown again. */
    fun onSecondFlipEnd()

    /** The whole auto flip is over (also after a cancel). */
    fun onAutoFlipEnd()
}
