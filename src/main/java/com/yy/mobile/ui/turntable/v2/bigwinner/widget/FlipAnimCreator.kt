package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View

/**
 * Builds a seat's flip: the face shown now turns from 0 to 180 degrees (hidden past 90) while the
 * other face turns from -180 to 0 (shown from -90), both over the seat's flip duration.
 */
internal class FlipAnimCreator(private val seat: WinnerSeat) : (View?, View?) -> AnimatorSet {

    override fun invoke(from: View?, to: View?): AnimatorSet {
        val set = AnimatorSet()
        // With a face missing, an empty set is returned so callers can still start it.
        if (from == null || to == null) {
            return set
        }
        val fromAnim = ValueAnimator.ofFloat(0f, 180f)
        fromAnim.addListener(FrontFlipAnimListener(fromAnim, from))
        val toAnim = ValueAnimator.ofFloat(-180f, 0f)
        toAnim.addListener(BackFlipAnimListener(toAnim, to))
        // Both run together, so the faces swap at the same moment, at the 90-degree mark.
        set.playTogether(fromAnim, toAnim)
        // Set on the set, so this duration overrides both children's durations.
        set.duration = seat.DEFAULT_FLIP_ANIM_DURATON
        return set
    }
}
