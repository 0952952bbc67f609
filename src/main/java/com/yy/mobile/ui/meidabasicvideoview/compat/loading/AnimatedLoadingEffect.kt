/*
 * Default loading effect: it shows the image view and runs its frame animation, then hides the
 * view and stops the animation. The url and drawable arguments are ignored.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.teldafen.mobile.spdt.annotation.SpdtActual

/**
 * 普通loading动画（默认实现）
 * 启动/停止ImageView中的帧动画
 */
@SpdtActual
class AnimatedLoadingEffect : AudienceLoadingEffect {
    /**
     * The animation starts only when the image already holds an AnimationDrawable. Any other
     * drawable is made visible but not animated.
     */
    override fun startLoading(view: View, imageView: ImageView, url: String?, drawable: Drawable?) {
        imageView.visibility = View.VISIBLE
        val d = imageView.getDrawable()
        if (d is AnimationDrawable) {
            d.start()
        }
    }

    override fun stopLoading(view: View, imageView: ImageView, url: String?) {
        imageView.visibility = View.GONE
        val d = imageView.getDrawable()
        if (d is AnimationDrawable) {
            d.stop()
        }
    }
}
