/*
 * Supplies a base bead whose view is a 36dp square ImageView. Glide loads config.img into it. A
 * click parses config.schemeURL and navigates to it through ARouter, using the host activity.
 * Subclasses add only construction behaviour.
 */
package com.yy.mobile.ui.profile.bead

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.yy.mobile.liveapi.necklace.Bead
import com.yy.mobile.liveapi.necklace.BeadsConfig
import com.yy.mobile.liveapi.necklace.BeadsManager
import com.yy.mobile.ui.profile.ui.ProfileHost
import com.yy.mobile.util.DensityUtil
import org.jetbrains.anko.sdk19.coroutines.onClick

abstract class DefaultBead(beadsManager: BeadsManager, private val host: ProfileHost, private val config: BeadsConfig) : Bead(beadsManager) {

    override fun onCreateView(): View? {
        // With no host activity no view is created and null is returned.
        val activity = host.getHostActivity() ?: return null
        val imageView = ImageView(activity)
        // dip2px turns 36dp into pixels for the current density; the same size is used for width
        // and height.
        val size = DensityUtil.dip2px(host.getHostActivity(), 36F)
        imageView.layoutParams = ViewGroup.LayoutParams(size, size)
        Glide.with(activity).load(config.img).into(imageView)
        imageView.onClick {
            val uri = Uri.parse(config.schemeURL)
            ARouter.getInstance().build(uri).navigation(host.getHostActivity())
        }
        return imageView
    }
}
