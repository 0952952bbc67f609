/*
 * On each frame, writes the animator's current Int value into the row's layout height and requests
 * layout, so the row resizes as the animation runs; the animator must produce Int values, or the
 * cast fails.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.ValueAnimator
import android.view.ViewGroup

internal class HeightUpdateListener constructor(private val animator: ValueAnimator,
                                                private val params: ViewGroup.LayoutParams,
                                                private val holder: HistoryFragment.HistoryViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        params.height = animator.animatedValue as Int
        holder.itemView.requestLayout()
    }
}
