/*
 * Shows the light view only while its animation plays, hides it with INVISIBLE afterwards so the
 * layout keeps its space, and removes itself so it fires for one run.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class BackLightAnimListener(
    private val outer: LightAnimStarter
) : AnimatorListenerAdapter () {

    override fun onAnimationStart(animation: Animator?) {
        outer.view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator?) {
        outer.view.visibility = View.INVISIBLE
        animation?.removeListener(this)
    }

}
