/*
 * A Runnable that does nothing once the bead's scene gift is hidden. Otherwise it refreshes the
 * scene packet list for a nonzero currentType. It then shows the bead's tips for showTimeMs, and
 * tapping the tips hides them before handling the icon click.
 */
package com.yy.mobile.ui.profile.bead

import android.view.View
import com.garvato.core.CoreManager
import com.garvato.core.scenepacket.ScenePacketApi

internal class SceneGiftBeadTask(private val mBead: SceneGiftBead) : Runnable {

    override fun run() {
        if (mBead.isSceneGiftHidden) {
            return
        }

        // A currentType of 0 skips the refresh, but the tips are still shown.
        if (mBead.currentType != 0) {
            (CoreManager.getCore(ScenePacketApi::class.java) as ScenePacketApi).refreshPacketList(mBead.currentType)
        }

        mBead.showTips(
                mBead.tips,
                mBead.showTimeMs,
                View.OnClickListener {
                    mBead.hideTips()
                    mBead.handleIconClick()
                }
        )
    }
}
