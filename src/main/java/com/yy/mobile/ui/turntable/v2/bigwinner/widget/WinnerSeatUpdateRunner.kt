/*
 * Callback that uses Glide, with the seat's context, to load logoUrl as a bitmap into a
 * WinnerSeatAvatarTarget built from this runner.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import com.bumptech.glide.Glide

internal class WinnerSeatUpdateRunner constructor(internal val winnerSeat: WinnerSeat, internal val logoUrl: String) : () -> Unit {
    override fun invoke() {
        Glide.with(winnerSeat.context).asBitmap().load(logoUrl).into(WinnerSeatAvatarTarget(this))
    }
}
