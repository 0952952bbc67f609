/*
 * Works like the other ImageView hider: each Long it receives sets its own ImageView to GONE, and
 * the value is not read.
 */
package com.yy.mobile.ui.pk.giftmodule

import android.view.View
import android.widget.ImageView
import io.reactivex.functions.Consumer

internal class HideOtherImageViewConsumer(private val imageView: ImageView): Consumer<Long> {

    override fun accept(o: Long) {
        imageView.visibility = View.GONE
    }
}
