package com.yy.mobile.ui.mobilelive.smallvideo.bean

import java.io.Serializable

/**
 * One small video of a play queue, as the video list gives it: where it plays from, who made it,
 * its description, its snapshot and the snapshot's ratio.
 *
 * @param dpi the snapshot's height divided by its width, as text; see [finalDpi]
 */
data class SmallVideoInfo(
        val resUrl: String,
        val anchorUid: Long,
        val desc: String?,
        val snapshot: String?,
        val resId: String?,
        val dpi: String?
) : Serializable {

    /** The snapshot ratio to lay out with: [dpi] when it is a positive number, else portrait 16:9. */
    val finalDpi: Float
        get() = dpi?.toFloatOrNull()?.takeIf { it > 0f } ?: DEFAULT_DPI

    companion object {
        /**
         * 16/9 is about 1.78, as height over width, so a portrait snapshot. A dpi of "0", "-2",
         * "abc" or null falls back to it.
         */
        private const val DEFAULT_DPI = 16f / 9f
    }
}
