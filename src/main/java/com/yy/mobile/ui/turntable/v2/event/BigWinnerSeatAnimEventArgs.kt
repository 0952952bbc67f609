/*
 * Event payload with a seat index and an animation step, plus a readable toString.
 */
package com.yy.mobile.ui.turntable.v2.event

class BigWinnerSeatAnimEventArgs(val index: Int, val step: Int) {
    override fun toString(): String {
        return "BigWinner_OnSeatLotteryAnim_EventArgs(index=$index, step=$step)"
    }
}
