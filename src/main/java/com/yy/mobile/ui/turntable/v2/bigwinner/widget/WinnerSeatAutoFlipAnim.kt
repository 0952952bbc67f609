/*
 * Runs one automatic flip cycle of a seat: the front view flips to the back, and 1200 ms later the
 * back flips to the front. Both flips are built by the seat's createFlipAnim and play in one
 * AnimatorSet. The set is kept in seat.mAutoFlipAnimSet, and AutoFlipEndListener gets both flips.
 * Each phase reports to the seat's auto-flip listener when one is set.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.animation.LinearInterpolator

internal class WinnerSeatAutoFlipAnim constructor(internal val seat: WinnerSeat) : () -> Unit {
    override fun invoke() {
        // Does nothing if the seat is detached or either face view is missing, so no animation is
        // built.
        if (!seat.mIsAttached) return
        val frontView = seat.mFrontView
        val backView = seat.mBackView
        if (frontView == null || backView == null) return
        val createFlipAnim = seat.createFlipAnim
        // The cast needs createFlipAnim to return an AnimatorSet. On start, onFirstFlipStart
        // fires, then onFirstFlipStarted. On end, the seat's back-light animation starts before
        // onFirstFlipEnd.
        val flipAnim1 = (createFlipAnim.invoke(frontView, backView) as AnimatorSet)
                .also { flipSet ->
                    flipSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            seat.mOnSeatAutoFlipListener?.onFirstFlipStart()
                            seat.mOnSeatAutoFlipListener?.onFirstFlipStarted()
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            seat.backLightAnim()
                            seat.mOnSeatAutoFlipListener?.onFirstFlipEnd()
                            // Removing itself stops a later start of the same animator from
                            // calling these callbacks again.
                            animation?.removeListener(this)
                        }
                    })
                }
        val createFlipAnim2 = seat.createFlipAnim
        val flipAnim2 = (createFlipAnim2.invoke(backView, frontView) as AnimatorSet)
                .also { flipSet ->
                    flipSet.startDelay = 1200
                    flipSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            seat.mOnSeatAutoFlipListener?.onSecondFlipStart()
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            seat.mOnSeatAutoFlipListener?.onSecondFlipEnd()
                            animation?.removeListener(this)
                        }
                    })
                }
        val flipAnimSet = AnimatorSet().apply {
            playTogether(flipAnim1, flipAnim2)
            // Set on the AnimatorSet, the linear interpolator applies to both child flips.
            interpolator = LinearInterpolator()
        }
        flipAnimSet.addListener(AutoFlipEndListener(this, flipAnim1, flipAnim2))
        flipAnimSet.start()
        seat.mAutoFlipAnimSet = flipAnimSet
    }
}
