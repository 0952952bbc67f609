/*
 * Adapts a Kotlin lambda into a View.OnClickListener; the clicked view is ignored.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.view.View

internal class ActionClickListener constructor(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action.invoke()
    }
}
