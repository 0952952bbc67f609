package com.yy.mobile.ui.pk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.mobile.plugin.pluginunionlive.R
import io.reactivex.functions.Consumer

/**
 * Fires once, 500 ms after a pick on the portrait 1v1 right button: the "picks left" label is cleared and the
 * pick icon shows again.
 */
internal class PickPortraitRightConsumer(private val component: NewPkActivitiesComponent) : Consumer<Long> {

    override fun accept(aLong: Long?) {
        // With no view there is nothing to restore, so a late tick does nothing.
        val root = component.view ?: return
        // Views missing from the layout are skipped.
        root.findViewById<TextView>(R.id.tv_pk_portrait_right_pick)?.text = ""
        root.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_icon)?.visibility = View.VISIBLE
    }
}
