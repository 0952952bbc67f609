/*
 * Shows a danmu toggle icon as a necklace bead and keeps that icon, the DanmuManager flags and the
 * PluginBus events in step. onCreateView inflates the icon layout and keeps its ImageView.
 * onViewCreated then runs a first state update and installs the click handler. The click path and
 * the one-argument visibility callback both go through updateDanmuState. That method calls
 * refreshIcon to redraw the icon and repost an open state, then decides whether the bead's scene
 * view is shown. A bullet state of 1 from BulletStateCore overrides the user's choice and keeps
 * danmu off.
 */
package com.yy.mobile.ui.profile.bead

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.duowan.mobile.entlive.events.DanmuBlockedEvent
import com.duowan.mobile.entlive.events.DanmuSwitchEvent
import com.yy.live.module.giftdanmu.DanmuManager
import com.yy.mobile.liveapi.necklace.Bead
import com.yy.mobile.liveapi.necklace.BeadFactory
import com.yy.mobile.liveapi.necklace.BeadsConfig
import com.yy.mobile.liveapi.necklace.BeadsManager
import com.yy.mobile.plugin.pluginunionlive.PluginBus
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.chatemotion.uicore.BulletStateCore
import com.yy.mobile.ui.profile.ui.ProfileBeadHost
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager

class DanmuBead(private val host: ProfileBeadHost, beadsManager: BeadsManager) : Bead(beadsManager) {

    private var iconView: ImageView? = null

    @SuppressLint("InflateParams")
    override fun onCreateView(): View {
        val inflater = LayoutInflater.from(host.getActivity())
        val icon_interactive_expand_danmu = R.layout.icon_interactive_expand_danmu
        val rootInflater = inflater
        // inflate(resource, root) with a non-null root attaches the inflated layout to that root
        // and returns the root. So view is the temporary FrameLayout wrapping the icon layout, and
        // findViewById below searches its children.
        val view = rootInflater.inflate(icon_interactive_expand_danmu, FrameLayout(host.getActivity()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        iconView = view.findViewById(R.id.iv_interactive_expand_danmu)
        return view
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Activity validity stands in for visibility on the first pass, so an invalid activity
        // leaves the scene view hidden.
        updateDanmuState(ActivityUtil.isActivityValid(host.getActivity()))

        view.setOnClickListener {
            // While in a channel a click only posts DanmuBlockedEvent. The open flag, the toast
            // and the icon stay unchanged.
            if (CoreManager.getChannelCore().isInChannel) {
                PluginBus.get().post(DanmuBlockedEvent())
                return@setOnClickListener
            }
            val open = !DanmuManager.getInstance().isDanmuOpen
            host.showToast(if (open) R.string.str_danmu_opened else R.string.str_danmu_closed)
            DanmuManager.getInstance().setDanmuOpen(open)
            // DanmuSwitchEvent is posted here only when no danmu plugin is set. Opening still
            // re-posts true through refreshIcon below. For example, opening with no plugin posts
            // DanmuSwitchEvent(true) twice.
            if (DanmuManager.getInstance().danmuPlugin == null) {
                PluginBus.get().post(DanmuSwitchEvent(open))
            }
            updateDanmuState(ActivityUtil.isActivityValid(host.getActivity()))
        }
    }

    /**
     * Unlike the two-argument overload, this one also shows or hides the scene view.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        updateDanmuState(visible)
    }

    /**
     * refreshIcon runs before the early returns, so the icon always reflects isDanmuOpen even when
     * the view ends up hidden. A missing BulletStateCore falls through to show().
     */
    private fun updateDanmuState(visible: Boolean) {
        refreshIcon()
        if (!visible) {
            sceneView.hide()
            return
        }

        val bulletStateCore = CoreManager.getCore(BulletStateCore::class.java)
        if (bulletStateCore != null) {
            Logger.info(TAG, "updateDanmuButtonState bulletState = " + bulletStateCore.bulletState)
            // bullet state 1 keeps the danmu switched off and the icon hidden
            if (bulletStateCore.bulletState == 1) {
                sceneView.hide()
                PluginBus.get().post(DanmuSwitchEvent(false))
                // Forces danmu off without changing isDanmuOpen, so the stored user choice
                // survives bullet state 1.
                DanmuManager.getInstance().setDanmuEnabledWithoutStore(false)
                return
            }
        }

        sceneView.show()
    }

    /**
     * Only redraws the icon when the bead becomes visible and never touches the scene view. Hiding
     * does nothing here.
     */
    override fun onVisibilityChanged(visible: Boolean, visuals: Int) {
        super.onVisibilityChanged(visible, visuals)
        if (visible) {
            refreshIcon()
        }
    }

    private fun refreshIcon() {
        // An open state is re-broadcast on every refresh unless bullet state 1 keeps danmu off, so
        // listeners can receive repeated true events; a closed state posts nothing.
        val danmuOpen = DanmuManager.getInstance().isDanmuOpen
        // A null BulletStateCore gives null != 1, which is true, so the open state is still
        // posted.
        if (danmuOpen && CoreManager.getCore(BulletStateCore::class.java)?.bulletState != 1) {
            PluginBus.get().post(DanmuSwitchEvent(true))
            DanmuManager.getInstance().setDanmuEnabledWithoutStore(true)
        }
        iconView?.setBackgroundResource(if (danmuOpen) R.drawable.ic_toggle_danmu_mi else R.drawable.ic_off_danmu_mi)
    }

    /**
     * Builds every DanmuBead with the same host and ignores lifecycle and config.
     */
    class Factory(private val host: ProfileBeadHost) : BeadFactory {
        override fun createBead(beadsManager: BeadsManager, lifecycle: Lifecycle, config: BeadsConfig): DanmuBead {
            return DanmuBead(host, beadsManager)
        }
    }

    companion object {
        private val TAG = "DanmuBead"
    }
}
