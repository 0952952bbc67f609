/*
 * Process-wide top margin in dp for the video view, readable from Java as a static field.
 * setVideoMarginTopDp logs every request but ignores negative values.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser

import com.yy.mobile.util.log.Logger

import kotlin.jvm.JvmField

object VideoLayoutConstants {
    /**
     * videoview距顶部间距dp，默认160
     */
    @JvmField
    var marginTopDp = 160

    fun setVideoMarginTopDp(newMarginTopDp: Int) {
        Logger.info("VideoLayoutConstants", "setVideoMarginTopDp: $newMarginTopDp")
        if (newMarginTopDp >= 0) {
            marginTopDp = newMarginTopDp
        }
    }
}
