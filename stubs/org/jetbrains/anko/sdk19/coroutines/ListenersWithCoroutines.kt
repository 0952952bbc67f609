package org.jetbrains.anko.sdk19.coroutines

import android.view.View

/**
 * Stand-in for anko's coroutine click listener (sdk19): sets [handler] as the view's click
 * listener; the handler runs on the thread that delivers the click.
 */
fun View.onClick(handler: (v: View?) -> Unit) {
    // Calls the handler directly, unlike anko, which launches it as a coroutine.
    setOnClickListener { v -> handler(v) }
}
