package com.yy.mobile.ui.mobilelive.smallvideo.queue

import com.alibaba.android.arouter.facade.annotation.Route
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo

/**
 * The queue used when the opener names no other: the list the opener handed over, with the
 * opened video in it (put first when the list lacks it). It is ready at once and loads no more.
 */
@Route(path = "/TinyVideo/Queue/Default")
class SmallVideoDefaultQueueProvider : QueueProvider {

    override fun createRepo(videoInfo: SmallVideoInfo, originalRespList: List<SmallVideoInfo>): QueueRepository {
        // contains and indexOf go by equals, so an equal copy of the opened video already in the
        // list counts as that video and nothing is added.
        val list = if (originalRespList.contains(videoInfo)) originalRespList else listOf(videoInfo) + originalRespList
        // indexOf gives the first match. For example, a list [a, b] opened on c becomes [c, a, b]
        // with the cursor at 0.
        return DefaultRepo(VideoCursorList(list.indexOf(videoInfo), list))
    }

    private class DefaultRepo(private val cursor: VideoCursorList<SmallVideoInfo>) : QueueRepository {
        override fun getQueue(): SmallVideoCursor<SmallVideoInfo> = cursor
        /**
         * Always Ready, since this queue never loads more.
         */
        override fun getState(): QueueRepoState = QueueRepoState.Ready
        /**
         * Nothing is loaded, so there is nothing to drop.
         */
        override fun reset() {}
    }

    /** A page of the video list as the server sends it (JSON). */
    object VideoListPage {
        /** One entry of a page: its videos. */
        class VideoListEntry(val videos: List<SmallVideoInfo>?)
    }
}
