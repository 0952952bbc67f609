/*
 * Drives one page of a sliding small-video feed through the calls a pager makes. The first is
 * preload, which warms the snapshot cache; then startVisible resets the widgets, shows the
 * snapshot and binds live status; then completeVisible starts playback; and finally invisible or
 * destroy stops it. Each call asks videoInfoProvider for the info belonging to its slide
 * direction. The expectPlaying flag is shared by every method and by the player callback: it gates
 * pause/resume/stop, and clearing it makes late player events from a stopped clip harmless. The
 * snapshot covers the player until playback starts and is hidden shortly after.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.player

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.mobile.sdkwrapper.player.vod.PlayerCallbackAdapter
import com.yy.mobile.sdkwrapper.player.vod.VideoPlayParams
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo
import com.yy.mobile.ui.mobilelive.smallvideo.livestatus.SmallVideoLiveStatusPresenter
import com.yy.mobile.ui.utils.ToastUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.widget.SlideDirection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 小视频播放控制
 */
open class SmallVideoPresenter(private val presenterView: PresenterView,
                               private val videoInfoProvider: (SlideDirection) -> SmallVideoInfo) : SmallVideoPlayerPresenter {

    /**
     * 是否已开始播放, 暂停/恢复/停止及播放回调据此处理
     */
    private var expectPlaying = false
    /**
     * Created on the first startVisible that has an activity, then reused and rebound to each new
     * anchor; it is unbound in destroy.
     */
    private var liveStatusPresenter: SmallVideoLiveStatusPresenter? = null
    /**
     * Pending delayed task that hides the snapshot; it is disposed before a new one is scheduled
     * and in destroy.
     */
    private var playDisposable: Disposable? = null

    /**
     * Pause and resume reach the player only while expectPlaying is true, so a page that never
     * started or was already stopped is left alone.
     */
    override fun pause() {
        Logger.info(TAG, "pause, expectPlaying = $expectPlaying.")
        if (expectPlaying) {
            presenterView.videoPlayer.pausePlayer()
        }
    }

    override fun resume() {
        Logger.info(TAG, "resume, expectPlaying = $expectPlaying.")
        if (expectPlaying) {
            presenterView.videoPlayer.resumePlayer()
        }
    }

    override fun destroy() {
        Logger.info(TAG, "destroy, releasePlayer.")
        // The player is stopped only if this page started it, but it is released regardless; the
        // pending hide and the live-status binding are dropped too.
        if (expectPlaying) {
            presenterView.videoPlayer.stopPlayer()
            expectPlaying = false
        }
        presenterView.videoPlayer.releasePlayer()
        playDisposable?.dispose()
        liveStatusPresenter?.onEventUnBind()
    }

    override fun startVisible(direction: SlideDirection) {
        // Without an activity nothing is reset, and no live-status presenter is created or bound.
        val activity = presenterView.activity ?: return
        val videoInfo = videoInfoProvider(direction)
        Logger.info(TAG, "startVisible direction = $direction, videoInfo = $videoInfo.")
        presenterView.seekBar.progress = 0
        presenterView.descTextView.text = videoInfo.desc
        presenterView.programInfoUI?.updateUser(videoInfo.anchorUid)
        presenterView.loadingView.visibility = View.VISIBLE

        // 加载时显示快照
        loadSnapshot(videoInfo)

        // 初始化直播状态
        var liveStatusPresenter = this.liveStatusPresenter
        if (liveStatusPresenter == null) {
            liveStatusPresenter = SmallVideoLiveStatusPresenter(activity, presenterView.liveStatusBtn)
            this.liveStatusPresenter = liveStatusPresenter
        }

        liveStatusPresenter.bindAnchor(videoInfo.anchorUid)
    }

    override fun completeVisible(direction: SlideDirection) {
        val videoInfo = videoInfoProvider(direction)
        Logger.info(TAG, "onCompleteVisible direction = $direction, info = $videoInfo")
        val params = VideoPlayParams()
        params.playUrl = videoInfo.resUrl
        // A missing or non-numeric resId, such as "abc", becomes 0.
        params.resId = videoInfo.resId?.toLongOrNull() ?: 0
        params.anchorUid = videoInfo.anchorUid
        Logger.info(TAG, "snapshot = ${presenterView.snapshotImageView.drawable} width = ${presenterView.snapshotImageView.width} height = ${presenterView.snapshotImageView.height} ")
        presenterView.videoPlayer.play(params)
        presenterView.videoPlayer.setPlayerCallback(object : PlayerCallbackAdapter() {
            override fun onVideoPlaying() {
                if (expectPlaying) {
                    Logger.info(TAG, "onVideoPlayerStart")
                    presenterView.loadingView.visibility = View.GONE
                    playDisposable?.dispose()
                    // Only one hide is ever pending: the snapshot stays up for 500 ms after
                    // playback begins and is then hidden on the main thread.
                    playDisposable = AndroidSchedulers.mainThread().scheduleDirect({
                        presenterView.snapshotImageView.visibility = View.GONE
                    }, 500, TimeUnit.MILLISECONDS)

                    presenterView.seekBar.progress = 0
                }
            }

            override fun onPlayEnd() {
                if (expectPlaying) {
                    Logger.info(TAG, "onPlayEnd, replay.")
                    // Loops the clip: the snapshot and loading view come back, and the same params
                    // captured by this call are played again.
                    loadSnapshot(videoInfo)
                    presenterView.loadingView.visibility = View.VISIBLE
                    presenterView.videoPlayer.play(params)
                    presenterView.seekBar.progress = 0
                }
            }

            override fun onError(errorCode: Int) {
                if (expectPlaying) {
                    presenterView.loadingView.visibility = View.GONE
                    // Codes 0 through 9 show the network-failure toast; anything else, such as -1
                    // or 12, shows the generic playback-error toast.
                    if (errorCode < 0 || 9 < errorCode) {
                        ToastUtil.showToast("视频播放异常!")
                    } else {
                        ToastUtil.showToast("网络异常，播放失败!")
                    }
                    Logger.error(TAG, "player error code = $errorCode.")
                }
            }

            override fun onProgressUpdate(totalLength: Int, playProgress: Int) {
                if (expectPlaying) {
                    // Percentage played, e.g. 30 of 120 gives 25; a zero total divides in float,
                    // giving Int.MAX_VALUE, or NaN converted to 0 when progress is also 0.
                    presenterView.seekBar.progress = (100f * playProgress / totalLength).toInt()
                }
            }
        })
        // Set last, so until this point the callback's expectPlaying checks ignore anything the
        // player reports.
        expectPlaying = true
    }

    private fun loadSnapshot(info: SmallVideoInfo) {
        // The snapshot box depends on the player view's laid-out size, so getSize defers the Glide
        // load until that size is known.
        PlayerSizeTarget(presenterView.videoPlayer as View).getSize(SizeReadyCallback { width, height ->
            val playerSize = Size(width, height)
            val target = SnapshotImageTarget(presenterView.snapshotImageView, info.finalDpi, playerSize)
            Glide.with(presenterView.snapshotImageView)
                    .load(info.snapshot)
                    .into(target)
        })
    }

    override fun invisible(direction: SlideDirection) {
        // Stops only a page that was playing; clearing the flag also silences callbacks still
        // arriving from that playback.
        if (expectPlaying) {
            Logger.info(TAG, "invisible direction = $direction, stopPlay.")
            presenterView.videoPlayer.stopPlayer()
            expectPlaying = false
        }
    }

    override fun preload(direction: SlideDirection) {
        val imageView = presenterView.snapshotImageView
        val videoInfo = videoInfoProvider(direction)
        // Only warms Glide's cache at the fitted size, but building the target inside the callback
        // also resizes the shared snapshot view.
        PlayerSizeTarget(presenterView.videoPlayer as View).getSize(SnapshotPreloadCallback(imageView, videoInfo))
    }

    private fun withPlayerSize(block: (Size) -> Unit) {
        PlayerSizeTarget(presenterView.videoPlayer as View).getSize(SizeReadyCallback { width, height -> block(Size(width, height)) })
    }

    /**
     * 仅用于获取播放器视图尺寸
     */
    private class PlayerSizeTarget(view: View) : ViewTarget<View, Drawable>(view) {
        /**
         * Nothing in this presenter loads into this target; getSize waits for the player view's
         * layout and reports its width and height.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            onDrawableReady(resource, transition)
        }

        fun onDrawableReady(drawable: Drawable, transition: Transition<in Drawable>?) {}
    }

    companion object {
        protected const val TAG = "YvesSmallVideoPresenter"
    }
}
