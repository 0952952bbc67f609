/*
 * Fills a FrameLayout with up to four ImageViews, one for each non-null corner URI of a gift item.
 * Entry i is pinned to the corner at index i of a fixed gravity table.
 */
package com.yy.mobile.ui.gift.utils

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvato.core.gift.GiftConfigItemBase
import com.yy.mobile.util.StringUtils

/**
 * 在礼物四个角上显示角标图片
 */
object GiftCornerImageHelper {

    /**
     * The order is top-left, top-right, bottom-right, bottom-left. So cornerUris[0] lands top-left
     * and cornerUris[2] lands bottom-right.
     */
    private val cornerGravities = arrayOf(
            Gravity.LEFT or Gravity.TOP,
            Gravity.RIGHT or Gravity.TOP,
            Gravity.RIGHT or Gravity.BOTTOM,
            Gravity.LEFT or Gravity.BOTTOM)

    fun showCornerImages(layout: FrameLayout, base: GiftConfigItemBase) {
        layout.removeAllViews()
        for (i in 0 until Math.min(StringUtils.size(base.cornerUris), 4)) {
            val uri = base.cornerUris[i] ?: continue
            val view = ImageView(layout.context)
            // For android.resource URIs, the last path segment is parsed as a resource id. If it
            // is not a number, the view has no image but is still added.
            if ("android.resource" == uri.scheme) {
                uri.lastPathSegment
                        .toIntOrNull()
                        ?.let { view.setImageResource(it) }
            } else {
                Glide.with(layout.context).load(uri).into(view)
            }
            layout.addView(view, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            ).also { params -> params.gravity = cornerGravities[i] })
        }
    }
}
