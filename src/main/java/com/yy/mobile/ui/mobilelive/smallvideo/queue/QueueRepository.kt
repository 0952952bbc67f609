/*
 * Contract for a video queue source: it exposes its cursor, a readiness state and a way to reset.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue

import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo

interface QueueRepository {
    fun getQueue(): SmallVideoCursor<SmallVideoInfo>
    fun getState(): QueueRepoState
    fun reset()
}
