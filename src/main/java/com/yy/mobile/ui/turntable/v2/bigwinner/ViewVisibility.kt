@file:JvmName("ViewVisibility")

package com.yy.mobile.ui.turntable.v2.bigwinner

import android.view.View

/**
 * Shows the view.
 */
fun View.visible() {
    // This also undoes GONE, not only INVISIBLE.
    visibility = View.VISIBLE
}

/**
 * Hides the view, keeping its place in the layout.
 */
fun View.invisible() {
    // Unlike GONE, the view still takes its space in the layout.
    visibility = View.INVISIBLE
}
