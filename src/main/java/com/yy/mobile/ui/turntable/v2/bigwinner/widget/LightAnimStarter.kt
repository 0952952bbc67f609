/*
 * When run, moves the view vertically over 350 ms at constant speed, from one view-height above
 * its place to one below: a height of 80 gives -80 to 80. Height is read at run time, so a view
 * with zero height does not move. The running animator is kept in seat.mLightAnim.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

internal class LightAnimStarter constructor(internal val view: View, internal val seat: WinnerSeat) : Runnable {
    override fun run() {
        val lightAnim = ValueAnimator.ofFloat(-view.height.toFloat(), view.height.toFloat())
                .apply {
                    interpolator = LinearInterpolator()
                    duration = 350
                    addUpdateListener(TranslateUpdateListener(this, this@LightAnimStarter))
                    addListener(BackLightAnimListener(this@LightAnimStarter))
                }
        lightAnim.start()
        seat.mLightAnim = lightAnim
    }
}
