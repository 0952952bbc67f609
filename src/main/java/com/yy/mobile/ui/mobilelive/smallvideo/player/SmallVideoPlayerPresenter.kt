package com.yy.mobile.ui.mobilelive.smallvideo.player

import com.yy.mobile.widget.SlidableUI

/**
 * Plays the small video of one slide page: the page's slide hooks, plus the page's own pause,
 * resume and destroy.
 */
interface SmallVideoPlayerPresenter : SlidableUI {
    /**
     * Called from the page's onPause, after the fragment's own pause.
     */
    fun pause()
    fun resume()
    /**
     * Called from the page's onDestroyView, before its views are released.
     */
    fun destroy()
}
