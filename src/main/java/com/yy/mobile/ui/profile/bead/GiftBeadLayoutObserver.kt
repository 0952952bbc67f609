/*
 * Ties the gift icon's global layout listener to a lifecycle. On ON_DESTROY it removes the
 * listener from the view tree, in case the listener never ran and removed itself. Every other
 * lifecycle event is ignored.
 */
package com.yy.mobile.ui.profile.bead

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.view.View

internal class GiftBeadLayoutObserver(
        private val view: View,
        private val listener: GiftBeadGlobalLayoutListener
) : GenericLifecycleObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY)
            view.viewTreeObserver.removeGlobalOnLayoutListener(listener)
    }
}
