/*
 * Sizes the snapshot view to the largest box with the clip's aspect ratio that fits inside the
 * player, and exposes that size for preloading. The view stays hidden from the start of a load
 * until a drawable arrives.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.player

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 计算快照尺寸, 保持和播控相同比例
 *
 * @param snapshotDpi 快照宽高比
 */
class SnapshotImageTarget(view: ImageView, snapshotDpi: Float, playerSize: Size) : DrawableImageViewTarget(view) {

    val width: Int
    val height: Int

    init {
        val dpi = snapshotDpi

        // snapshotDpi is height over width: for a 1080x1920 player, 2.0 gives 2160 > 1920, so the
        // box is 960x1920, while 1.5 gives 1080x1620.
        if (playerSize.width * dpi > playerSize.height) {
            // 按播控宽度缩放后图片高 > 播控高
            height = playerSize.height
            width = Math.round(height.toFloat() / dpi)
        } else {
            width = playerSize.width
            height = Math.round(width * dpi)
        }

        // The view must already have layout params; they are changed in the constructor, before
        // any load.
        val layoutParams = view.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        view.visibility = View.GONE
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        showDrawable(resource, transition)
    }

    fun showDrawable(resource: Drawable, transition: Transition<in Drawable>?) {
        super.onResourceReady(resource, transition)
        view.visibility = View.VISIBLE
    }
}
