/*
 * Runs once after the gift icon is laid out. It records the icon's on-screen position with
 * GiftCoreService, so other code can read where the icon sits.
 */
package com.yy.mobile.ui.profile.bead

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.yy.mobile.ui.gift.core.GiftCoreService
import com.yy.mobile.util.DensityUtil
import com.garvato.core.CoreManager

class GiftBeadGlobalLayoutListener(private val bead: GiftBead, private val ico: View) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The listener removes itself first, so later layouts do not repeat the work. If the
        // activity is missing at that point, the rect is never set.
        ico.viewTreeObserver.removeGlobalOnLayoutListener(this)
        val activity = GiftBead.getHost(bead).getActivity() ?: return
        val location = IntArray(2)
        ico.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        // right and bottom hold the icon's distance to the screen's right and bottom edges
        val right = DensityUtil.getScreenWidth(activity) - left - ico.width
        val bottom = DensityUtil.getScreenHeight(activity) - top - ico.height
        // For example, screen width 1080, left 900 and icon width 120 give right = 1080 - 900 -
        // 120 = 60.
        CoreManager.getCore(GiftCoreService::class.java).setIconRect(Rect(left, top, right, bottom))
    }
}
