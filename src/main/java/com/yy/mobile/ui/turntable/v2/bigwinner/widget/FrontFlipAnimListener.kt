/*
 * Mirror of the back-face listener: the front starts opaque, follows the animator's angle each
 * frame and turns transparent once the angle reaches 90, where the face is edge-on, so the back
 * can show instead.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/**
 * 正面翻转监听器
 */
class FrontFlipAnimListener(
    private val animator: ValueAnimator,
    private val front: View
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?) {
        front.alpha = 1F

        val runner = { animation: ValueAnimator ->
            val angel = animation.animatedValue as Float
            front.rotationY = angel
            if (angel >= 90F && front.alpha != 0F) front.alpha = 0F
        }

        animator.addUpdateListener(runner)
    }

    /**
     * Clearing every update listener removes the runner added in onAnimationStart, so it stops
     * writing to the front view.
     */
    override fun onAnimationEnd(animation: Animator?) {
        animation?.removeListener(this)
        (animation as ValueAnimator).removeAllUpdateListeners()
    }
}
