/*
 * Glide target that fills the runner's winner seat avatar views with the loaded bitmap, or with
 * the default portrait when loading fails. The front and back avatar views are handled the same
 * way, and a view that is null is skipped.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.mobile.plugin.pluginunionlive.R

internal class WinnerSeatAvatarTarget(private val runner: WinnerSeatUpdateRunner) : SimpleTarget<Bitmap>() {

    /**
     * Each view is made visible before its image is set, so a seat that was hidden earlier shows
     * the avatar.
     */
    fun setAvatarBitmap(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        runner.winnerSeat.mAvatarImg?.let {
            it.visibility = View.VISIBLE
            it.setImageBitmap(bitmap)
        }

        runner.winnerSeat.mBackAvatarImg?.let {
            it.visibility = View.VISIBLE
            it.setImageBitmap(bitmap)
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        setAvatarBitmap(resource, transition)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        //头像加载失败，显示默认头像
        runner.winnerSeat.mAvatarImg?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(R.drawable.default_portrait)
        }

        runner.winnerSeat.mBackAvatarImg?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(R.drawable.default_portrait)
        }
    }
}
