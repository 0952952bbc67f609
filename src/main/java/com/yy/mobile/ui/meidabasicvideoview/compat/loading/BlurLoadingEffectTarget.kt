/*
 * Glide target that puts the loaded drawable into the given image view. The transition argument is
 * ignored, so the image appears without animation.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 模糊loading的Glide Target
 */
class BlurLoadingEffectTarget(
    private val imageView: ImageView
) : SimpleTarget<Drawable>() {

    /**
     * SimpleTarget's no-argument constructor asks Glide for the image at its original size.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        showDrawable(resource, transition)
    }

    fun showDrawable(drawable: Drawable, transition: Transition<in Drawable>?) {
        imageView.setImageDrawable(drawable)
    }
}
