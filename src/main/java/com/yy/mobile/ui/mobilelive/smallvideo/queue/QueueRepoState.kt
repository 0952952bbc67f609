package com.yy.mobile.ui.mobilelive.smallvideo.queue

/**
 * Load state of a small-video queue: sliding is allowed only when Ready.
 */
enum class QueueRepoState {
    /**
     * The default queue never reports this state, because it is ready at once.
     */
    Loading,
    Ready
}
