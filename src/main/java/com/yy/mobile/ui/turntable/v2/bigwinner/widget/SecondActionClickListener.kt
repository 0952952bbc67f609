/*
 * Wraps a Kotlin lambda as a View.OnClickListener and runs it on every click, whatever view is
 * clicked.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.view.View

internal class SecondActionClickListener constructor(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action.invoke()
    }
}
