/*
 * Builds the guide tip that sits next to the turntable bead's icon. The icon view is fetched
 * through lazyIcon only when the tip is built. onCreateTip inflates the guide layout with that
 * view's context, sets the tip background and anchors the tip to the icon. showTip displays it for
 * a fixed time.
 */
package com.yy.mobile.ui.profile.bead

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.yy.mobile.liveapi.necklace.Bead
import com.yy.mobile.liveapi.necklace.BeadTip
import com.yy.mobile.liveapi.necklace.TipBuilder
import com.yy.mobile.liveapi.necklace.TipConfig
import com.garvato.liveapi.R

class TurnTableGuideTip(bead: Bead, context: Activity?, private val lazyIcon: () -> View) : BeadTip(bead, context) {

    @SuppressLint("InflateParams")
    override fun onCreateTip(): TipConfig {
        val view = lazyIcon.invoke()
        // Inflated without a parent because TipBuilder takes it as the content view.
        val rootView = LayoutInflater.from(view.context).inflate(R.layout.turntable_guide_tip_layout, null)
        val tipView = TipBuilder.from(view.context).contentView(rootView).background(R.drawable.turntable_guide_bg_tips_ar).anchor(view)
        return tipView
    }

    // shows the guide for five seconds
    fun showTip() {
        showFor(5 * 1000L)
    }

}
