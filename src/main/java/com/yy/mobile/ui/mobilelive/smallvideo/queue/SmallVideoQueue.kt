/*
 * Feeds a slide-based video player from a queue of SmallVideoInfo items. The constructor picks a
 * QueueProvider from an optional router scheme, validates the supplied list and has the provider
 * build the repository. The inner adapter then creates player fragments whose presenters pull
 * videos from the repository cursor by slide direction, and it checks the repository state before
 * each slide.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.queue

import android.content.Context
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo
import com.yy.mobile.ui.mobilelive.smallvideo.player.SmallVideoPlayerFragment
import com.yy.mobile.ui.mobilelive.smallvideo.player.SmallVideoPresenter
import com.yy.mobile.ui.mobilelive.smallvideo.util.SmallVideoInfoChecker
import com.yy.mobile.util.log.Logger
import com.yy.mobile.widget.SlideAdapter
import com.yy.mobile.widget.SlideDirection
import com.yy.mobile.widget.SlideFragmentAdapter
import com.yy.mobile.widget.SlideViewHolder

class SmallVideoQueue(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    videoInfo: SmallVideoInfo,
    originalRespList: Collection<SmallVideoInfo> = emptyList(),
    videoInfoQueueScheme: String?
) {

    companion object {
        private const val TAG = "YvesSmallVideoQueue"
    }

    private val repo: QueueRepository

    /**
     * Re-read from repo on every access rather than cached, so it follows whatever cursor the
     * repository returns now.
     */
    private val queue: SmallVideoCursor<SmallVideoInfo>
        get() = repo.getQueue()

    init {
        // falls back to the default provider when the scheme does not resolve to one
        val provider = if (videoInfoQueueScheme.isNullOrBlank())
            null
        else
            ARouter.getInstance().build(Uri.parse(videoInfoQueueScheme))
                .navigation() as? QueueProvider
        val queueProvider = provider ?: SmallVideoDefaultQueueProvider()
        // Drops nulls and entries that fail validation (blank resUrl, anchorUid <= 0); videoInfo
        // itself reaches the repository unchecked.
        repo = queueProvider.createRepo(videoInfo, originalRespList.filterNotNull().filter {
            SmallVideoInfoChecker.validate(it)
        })
    }

    private val adapter: QueueSlideAdapter = QueueSlideAdapter()

    fun getAdapter(): SlideAdapter<out SlideViewHolder> = adapter

    fun reset() = repo.reset()

    private inner class QueueSlideAdapter : SlideFragmentAdapter(fragmentManager) {
        override fun onCreateFragment(context: Context): Fragment =
            SmallVideoPlayerFragment().apply {
                // Each fragment gets its own presenter, whose callback asks this adapter for the
                // video matching a slide direction.
                setPresenter(SmallVideoPresenter(this) {
                    fetchVideoInfo(it)
                })
            }

        // Called once a slide ends; Origin makes no cursor call here.
        override fun finishSlide(direction: SlideDirection) {
            Logger.info(TAG, "finishSlide $direction")
            if (direction == SlideDirection.Next) {
                queue.last()
            } else if (direction == SlideDirection.Prev) {
                queue.current()
            }
        }

        // Example: Ready with size 1 returns false and shows a no-more-data toast; any other state
        // returns false with a please-wait toast naming next or previous.
        override fun canSlideTo(direction: SlideDirection): Boolean {
            return if (repo.getState() == QueueRepoState.Ready) {
                if (queue.size() > 1) {
                    true
                } else {
                    Toast.makeText(context, "没有数据了", Toast.LENGTH_SHORT)
                            .show()
                    false
                }
            } else {
                val t = if (direction == SlideDirection.Next) "下一个" else "上一个"
                Toast.makeText(context, "正在加载${t}，请稍后", Toast.LENGTH_SHORT)
                        .show()
                false
            }
        }

        private fun fetchVideoInfo(direction: SlideDirection): SmallVideoInfo {
            return when (direction) {
                // Next maps to previous() (the video after) and Prev to next() (the one before);
                // keep finishSlide consistent with this mapping.
                SlideDirection.Next -> queue.previous()
                SlideDirection.Prev -> queue.next()
                // Origin reads the cursor's first entry.
                SlideDirection.Origin -> queue.first()
            }
        }
    }

}
