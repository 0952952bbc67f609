/*
 * Once the player size is known, computes the snapshot's fitted size the same way
 * SnapshotImageTarget does and asks Glide to preload the image at that size, so a later load at
 * the same size may come from cache.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.player

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SizeReadyCallback
import com.yy.mobile.ui.mobilelive.smallvideo.bean.SmallVideoInfo

class SnapshotPreloadCallback(private val snapshotView: ImageView, private val info: SmallVideoInfo) : SizeReadyCallback {
    override fun onSizeReady(width: Int, height: Int) {
        val target = SnapshotImageTarget(snapshotView, info.finalDpi, Size(width, height))
        val targetWidth = target.width
        val targetHeight = target.height
        val builder = Glide.with(snapshotView)
                .load(info.snapshot)
        // A zero or negative fitted size falls back to preloading at the image's original size.
        if (targetWidth > 0 && targetHeight > 0) {
            builder.preload(targetWidth, targetHeight)
        } else {
            builder.preload()
        }
    }
}
