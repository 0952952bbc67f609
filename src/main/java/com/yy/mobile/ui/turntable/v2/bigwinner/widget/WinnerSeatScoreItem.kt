/*
 * Shows one gift as an icon and an "x<count>" label. The setters store the gift id or count and
 * redraw only while attached to a window. Attaching redraws with the stored values, so values set
 * before attach still appear. The icon is taken from the shared ImageLoader cache, and Glide is
 * asked to fill it on a miss.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yy.mobile.image.ImageOptions
import com.yy.mobile.imageloader.ImageLoader
import com.yy.mobile.plugin.pluginunionlive.R
import com.garvato.core.gift.GiftConfigParser

class WinnerSeatScoreItem : LinearLayout {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Inflates the item layout into this view. If the layout lacks the icon or count id, that
        // field stays null and doUpdateView skips it.
        inflate(context, R.layout.layout_winner_score_item, this)
        mGiftIconImg = findViewById(R.id.gift_icon)
        mGiftNumTxv = findViewById(R.id.gift_num)
    }

    private var mGiftIconImg: ImageView? = null
    private var mGiftNumTxv: TextView? = null

    private var mIsAttached: Boolean = false

    private var mGiftId = 0
    private var mGiftNum = 0

    fun setGiftId(giftId: Int) {
        mGiftId = giftId
        updateView()
    }

    fun setGiftNum(giftNum: Int) {
        mGiftNum = giftNum
        updateView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsAttached = true
        updateView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsAttached = false
    }

    private fun updateView() {
        if (!mIsAttached) return

        doUpdateView()
    }

    private fun doUpdateView() {
        mGiftNumTxv?.let {
            // A count of 12 shows as "x12", and the default 0 shows as "x0".
            it.text = "x" + mGiftNum
        }
        mGiftIconImg?.let {
            // A gift id of 0 or less, or an empty icon URL, leaves the current image unchanged.
            if (mGiftId > 0) {
                val giftIconUrl = GiftConfigParser.getInstance().getGiftIconUrl(mGiftId)
                if (giftIconUrl.isNotEmpty()) {
                    // load into the cache only when the icon is not cached yet
                    if (ImageLoader.getCachedDrawable(giftIconUrl, ImageOptions.defaultOptions()) == null) {
                        Glide.with(context).asBitmap().load(giftIconUrl)
                                .into(ImageCacheTarget(giftIconUrl, it))
                    }
                    // Read again after the load request. If the cache still holds no drawable for
                    // the URL, the image view keeps what it had.
                    ImageLoader.getCachedDrawable(giftIconUrl, ImageOptions.defaultOptions())?.let { img ->
                        it.setImageDrawable(img)
                    }
                }
            }
        }
    }
}
