/*
 * Listener for the seat's automatic flip: if cancelled it puts the front face back up, and when it
 * ends it detaches itself, notifies the seat's auto-flip listener and makes the seat clickable
 * again.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

internal class AutoFlipEndListener(
    private val outer: WinnerSeatAutoFlipAnim,
    private val frontFlipAnim: AnimatorSet,
    private val backFlipAnim: AnimatorSet
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator?) {
        //动画被取消时，需要调整正反面视图状态
        outer.seat.mFrontView?.apply {
            alpha = 1F
            rotationY = 0F
        }

        outer.seat.mBackView?.apply {
            alpha = 0F
            rotationY = 0F
        }
    }

    /**
     * Android calls this after a cancel too, so clickability comes back either way.
     */
    override fun onAnimationEnd(animation: Animator?) {
        animation?.removeListener(this)
        outer.seat.mOnSeatAutoFlipListener?.onAutoFlipEnd()
        outer.seat.isClickable = true
    }

}
