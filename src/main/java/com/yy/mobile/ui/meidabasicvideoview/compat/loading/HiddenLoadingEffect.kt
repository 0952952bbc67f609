/*
 * Loading effect for the no-loading and hidden-loading flavors. Both startLoading and stopLoading
 * only hide the image view, so no indicator ever shows, and the url, drawable and container are
 * left untouched.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.teldafen.mobile.spdt.annotation.HiddenLoadingSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.NoLoadingSpdtAnnotation
import com.teldafen.mobile.spdt.annotation.SpdtActual

/**
 * 隐藏loading
 */
@SpdtActual(flavors = [NoLoadingSpdtAnnotation::class, HiddenLoadingSpdtAnnotation::class])
class HiddenLoadingEffect : AudienceLoadingEffect {
    override fun startLoading(view: View, imageView: ImageView, url: String?, drawable: Drawable?) {
        imageView.visibility = View.GONE
    }

    override fun stopLoading(view: View, imageView: ImageView, url: String?) {
        imageView.visibility = View.GONE
    }
}
