package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.mobile.config.AppConfig
import com.yy.mobile.image.ImageOptions
import com.yy.mobile.imageloader.ImageLoader

/**
 * Caches the loaded bitmap under the URL it was requested for before it shows it, so later binds
 * of the same URL can take it from the cache. The application context is used, so the cached
 * drawable keeps no Activity alive.
 */
class HistoryScoreBitmapTarget internal constructor(private val imageView: ImageView, private val item: HistoryScoreListItem) : SimpleTarget<Bitmap>() {
    private val requestUrl = item.mUrl

    fun showBitmap(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val context = AppConfig.getInstance().getAppContext()
        val drawable = BitmapDrawable(context.resources, bitmap)
        ImageLoader.putCachedDrawable(requestUrl, drawable, ImageOptions.defaultOptions())
        imageView.setImageDrawable(drawable)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        showBitmap(resource, transition)
    }
}
