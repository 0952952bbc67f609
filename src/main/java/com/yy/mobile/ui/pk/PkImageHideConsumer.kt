package com.yy.mobile.ui.pk

import android.view.View
import android.widget.ImageView
import io.reactivex.functions.Consumer

/**
 * Hides the image when the timer fires.
 */
internal class PkImageHideConsumer<T>(private val imageView: ImageView) : Consumer<Long> {

    /**
     * Tied only to the timer's tick; the tick value is ignored.
     */
    override fun accept(aLong: Long?) {
        imageView.visibility = View.GONE

    }
}
