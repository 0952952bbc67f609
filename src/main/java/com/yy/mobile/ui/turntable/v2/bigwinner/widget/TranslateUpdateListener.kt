/*
 * Each frame, sets the starter view's translationY to the animator's current Float, which follows
 * the range LightAnimStarter chose.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.ValueAnimator

internal class TranslateUpdateListener constructor(private val animator: ValueAnimator, private val starter: LightAnimStarter) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        starter.view.translationY = animator.animatedValue as Float
    }
}
