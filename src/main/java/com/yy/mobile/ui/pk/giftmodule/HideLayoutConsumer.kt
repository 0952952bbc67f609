/*
 * Sets the held LinearLayout to GONE on every Long it receives, whatever the value, so the layout
 * also gives up its space.
 */
package com.yy.mobile.ui.pk.giftmodule

import android.view.View
import android.widget.LinearLayout
import io.reactivex.functions.Consumer

internal class HideLayoutConsumer(private val layout: LinearLayout): Consumer<Long> {

    override fun accept(o: Long) {
        layout.visibility = View.GONE
    }
}
