package com.yy.mobile.ui.mobilelive.smallvideo.programinfo

/**
 * The programme-info panel of the small-video page: shows whose video is playing.
 */
interface ProgramInfoUI {
    /**
     * The anchor of the video now shown.
     */
    fun updateUser(anchorUid: Long)
}
