/*
 * Loading effect that shows a blurred cover image while loading and hides the image when done.
 * startLoading uses the first source it has: a non-empty url loaded through Glide into
 * BlurLoadingEffectTarget, then the caller's drawable, then the default background.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.SpdtActual
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.util.log.Logger

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 模糊背景loading：有url时加载模糊图，否则使用传入的drawable或默认背景
 */
@SpdtActual(flavors = [ChatSpdtAnnotation::class])
class BlurLoadingEffect : AudienceLoadingEffect {

    override fun startLoading(view: View, imageView: ImageView, url: String?, drawable: Drawable?) {
        imageView.visibility = View.VISIBLE
        // Null and empty urls both skip Glide. The placeholder shows until the center-cropped
        // image, blurred with radius 10, arrives, and Glide.with(view) ties the request to that
        // view's lifecycle.
        if (url != null && url.isNotEmpty()) {
            Glide.with(view)
                .load(url)
                .apply(RequestOptions()
                    .placeholder(R.drawable.live_room_loading_bg)
                    .centerCrop()
                    .transform(BlurTransformation(10)))
                .into(BlurLoadingEffectTarget(imageView))
        } else if (drawable != null) {
            imageView.setImageDrawable(drawable)
            Logger.debug("demouser", "drawable loading = $drawable")
        } else {
            // This fallback paints the container view, not the image view, which stays visible
            // with whatever drawable it already had.
            view.setBackgroundResource(R.drawable.live_room_loading_bg)
        }
        Logger.info("AudienceLoadingEffect", "startLoading: using drawable")
    }

    override fun stopLoading(view: View, imageView: ImageView, url: String?) {
        imageView.visibility = View.GONE
    }
}
