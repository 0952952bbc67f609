/*
 * Shows one ranking row in the winner history: an avatar image and a score line, both inflated
 * from a layout. The setters only store their values, and the views are refreshed only while the
 * item is attached to a window. Attaching runs the refresh again, so values set while detached
 * show up then. The avatar comes from ImageLoader's cache when present; otherwise a Glide bitmap
 * load goes into a HistoryScoreBitmapTarget, and any earlier target is cleared first.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yy.mobile.image.ImageOptions
import com.yy.mobile.imageloader.ImageLoader
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.util.StringUtils

/**
 * 获奖历史里排行榜的每个item的view
 */
class HistoryScoreListItem(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    private var mAvatar: ImageView? = null
    private var mScoreTxv: TextView? = null
    // 头像的地址
    internal var mUrl: String? = null
    // 积分
    private var mScore: String = "0"
    /**
     * Guards doUpdateView so detached items do no view or image work.
     */
    private var mIsAttached = false
    private var mTarget: HistoryScoreBitmapTarget? = null

    init {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.layout_winner_history_scorelist_item, this)
        mAvatar = findViewById(R.id.avatar)
        mScoreTxv = findViewById(R.id.score)
    }

    fun setAvatarUrl(url: String) {
        mUrl = url
        updateView()
    }

    fun setGiftNum(score: String) {
        mScore = score
        updateView()
    }

    /**
     * Pushes any avatar URL or score that was set while detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsAttached = true
        updateView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsAttached = false
    }

    /** 等待上架时才刷新数据 */
    private fun updateView() {
        if (mIsAttached) {
            doUpdateView()
        }
    }

    /** 更新头像和数据 */
    private fun doUpdateView() {
        mScoreTxv?.apply {
            text = "积分：${mScore}"
        }
        mAvatar?.apply {
            // When the URL is judged empty, the avatar step is skipped and the previous image
            // stays.
            if (!StringUtils.isEmpty(mUrl)) {
                // Cancels the load still pending for an earlier URL so it cannot finish into this
                // view after the URL has changed.
                mTarget?.let { Glide.with(this@HistoryScoreListItem.context).clear(it) }
                mTarget = null
                // Only a cache miss starts a network load, so URLs already cached need no Glide
                // request.
                if (ImageLoader.getCachedDrawable(mUrl, ImageOptions.defaultOptions()) == null) {
                    val target = HistoryScoreBitmapTarget(this, this@HistoryScoreListItem)
                    mTarget = target
                    Glide.with(this@HistoryScoreListItem.context)
                        .asBitmap()
                        .load(mUrl)
                        .into(target)
                }
                // Looks the cache up again. On a hit the image is set at once; on a miss the
                // current image stays until the Glide target runs.
                val drawable = ImageLoader.getCachedDrawable(mUrl, ImageOptions.defaultOptions()) as Drawable?
                if (drawable != null) {
                    setImageDrawable(drawable)
                }
            }
        }
    }
}
