/*
 * Drives the back face during a flip: the back starts hidden, its rotationY follows the animator's
 * value each frame, and it becomes opaque once the angle reaches -90 or above, where the face is
 * edge-on.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

class BackFlipAnimListener(
    private val animator: ValueAnimator,
    private val back: View
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?) {
        back.alpha = 0F

        val runner = { anim: ValueAnimator ->
            val angel = anim.animatedValue as Float
            back.rotationY = angel
            if (angel >= -90F && back.alpha != 1F) back.alpha = 1F
        }

        animator.addUpdateListener(runner)
    }

    override fun onAnimationEnd(animation: Animator?) {
        // Removing all update listeners also drops the per-frame runner added at start.
        animation?.removeListener(this)
        (animation as ValueAnimator).removeAllUpdateListeners()
    }
}
