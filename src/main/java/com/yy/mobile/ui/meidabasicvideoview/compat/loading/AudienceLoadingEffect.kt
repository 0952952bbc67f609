package com.yy.mobile.ui.meidabasicvideoview.compat.loading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.teldafen.mobile.spdt.annotation.SpdtExpect

/**
 * 观众端loading动画效果接口 (SPDT)
 *
 * @see HiddenLoadingEffect 隐藏loading
 * @see AnimatedLoadingEffect 普通loading（默认）
 * @see BlurLoadingEffect 模糊背景loading
 */
@SpdtExpect
interface AudienceLoadingEffect {
    /**
     * Called with the loading view and its icon, and an optional cover url and drawable that an
     * implementation may ignore.
     */
    fun startLoading(view: View, imageView: ImageView, url: String?, drawable: Drawable?)
    fun stopLoading(view: View, imageView: ImageView, url: String?)
}
