/*
 * Glide target that wraps the loaded bitmap in a drawable and stores it in the app image cache
 * under cacheKey with default options. It then shows that same drawable in imageView.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.mobile.config.AppConfig
import com.yy.mobile.image.ImageOptions
import com.yy.mobile.imageloader.ImageLoader

class ImageCacheTarget(val cacheKey: String, val imageView: ImageView) : SimpleTarget<Bitmap>() {


    fun cacheAndShow(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val context = AppConfig.getInstance().appContext
        val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
        ImageLoader.putCachedDrawable(cacheKey, bitmapDrawable, ImageOptions.defaultOptions())
        imageView.setImageDrawable(bitmapDrawable)
    }

    /**
     * Glide calls this on a successful load, and the bitmap takes the same cache-then-display
     * path.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        cacheAndShow(resource, transition)
    }
}
