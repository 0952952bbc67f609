/*
 * Shows a rotation icon in a bead and turns each tap on it into a switch between landscape and
 * portrait for the host activity. The field forceScreenMode is shared between the tap handler and
 * the orientation-forcing event handler: 1 keeps the screen in portrait and 2 keeps it in
 * landscape. The field is reset to 0 on joining or leaving a channel. The bus handlers only
 * receive events between onEventBind and onEventUnBind, which drive RotationBead$$EventBinder.
 * Instances come only from the nested factory, because the constructor is private.
 */
package com.yy.mobile.ui.profile.bead

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.duowan.mobile.entlive.events.ForceSwitchScreenOrientationEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.liveapi.necklace.Bead
import com.yy.mobile.liveapi.necklace.BeadFactory
import com.yy.mobile.liveapi.necklace.BeadsConfig
import com.yy.mobile.liveapi.necklace.BeadsManager
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.basicfunction.RotationHelper
import com.yy.mobile.ui.profile.ui.ProfileUi
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.log.Logger

/**
 * 旋转互动Bead
 *
 */
class RotationBead private constructor(private val host: ProfileUi, combineClostBackBeadManager: BeadsManager) : Bead(combineClostBackBeadManager) {

    companion object {
        private const val TAG = "RotationBead"
    }

    /**
     * 0 means no lock. With 1, a tap in portrait is ignored and a forced switch turns landscape
     * into portrait. With 2, a tap in landscape is ignored and a forced switch turns portrait into
     * landscape.
     */
    private var forceScreenMode = 0
    private var eventBinder: EventBinder<RotationBead>? = null

    override fun onCreate() {
        super.onCreate()
        // Sets the initial visibility from the activity's rotation setting; later calls to
        // onVisibilityChanged replace it.
        setRotationEnabled(ActivityUtil.isRotationEnabled(host.hostActivity))
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(): View {
        val inflater = LayoutInflater.from(host.hostActivity)
        // Passing a non-null root to inflate attaches the layout to that FrameLayout and returns
        // the FrameLayout itself. So the returned view, and the click target, is a wrap_content
        // wrapper around the icon.
        val view = inflater.inflate(R.layout.icon_interactive_expand_rotation,
                FrameLayout(host.hostActivity).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) })
        view.setOnClickListener {
            // Taps do nothing while the host is not active, even when no lock is set.
            if (host.isActive()) {
                if (ActivityUtil.isLandscape(host.hostActivity)) {
                    // Example: the screen is landscape and forceScreenMode is 2, so the tap
                    // returns without rotating. With 0 or 1, the same tap rotates to portrait.
                    if (forceScreenMode == 2) {
                        return@setOnClickListener
                    }
                    RotationHelper.rotateToPortrait(host.hostActivity)
                } else {
                    if (forceScreenMode == 1) {
                        return@setOnClickListener
                    }
                    RotationHelper.rotateToLandscape(host.hostActivity)
                }
            }
        }
        return view
    }

    /**
     * 可见状态改变
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        setRotationEnabled(visible)
    }

    /**
     * Only shows or hides the bead's sceneView; the view built in onCreateView is left untouched.
     */
    private fun setRotationEnabled(enable: Boolean) {
        if (enable) {
            sceneView.show()
        } else {
            sceneView.hide()
        }
    }

    @BusEvent(sync = true)
    fun onForceSwitchScreenOrientation(event: ForceSwitchScreenOrientationEvent) {
        // The event names a container by id, and only the container whose host contextId matches
        // takes it.
        val context = event.contextId()
        val forceScreenMode = event.forceScreenMode()
        Logger.info(TAG, "[onForceSwitchScreenOrientation] context=$context, forceScreenMode=$forceScreenMode")
        /**
         * 只响应当前容器的事件
         */
        if (context == host.contextId()) {
            // The mode is stored before the active check, so a host that is inactive now still
            // blocks taps against the lock later. It is not rotated now, though.
            this.forceScreenMode = forceScreenMode
            if (!host.isActive()) {
                return
            }
            // This only rotates when the current orientation breaks the lock. Example: in portrait
            // with mode 2, it rotates to landscape. In portrait with mode 1, nothing happens.
            if (ActivityUtil.isLandscape(host.hostActivity)) {
                if (forceScreenMode == 1) {
                    RotationHelper.rotateToPortrait(host.hostActivity)
                }
            } else {
                if (forceScreenMode == 2) {
                    RotationHelper.rotateToLandscape(host.hostActivity)
                }
            }
            Logger.info(TAG, "[onForceSwitchScreenOrientation] call success context=$context, forceScreenMode=$forceScreenMode")
        }
    }

    @BusEvent(sync = true)
    fun onJoinChannelSuccess(event: JoinChannelSuccessEvent) {
        // Clears the lock on channel entry, so a mode forced earlier does not block taps in the
        // new channel.
        forceScreenMode = 0
    }

    @BusEvent(sync = true)
    fun leaveCurrentChannel(event: LeaveChannelEvent) {
        // Also clears the lock when leaving, so the icon is unlocked outside a channel.
        forceScreenMode = 0
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across later bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = `RotationBead$$EventBinder`()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    /**
     * RotationBead工厂
     */
    class RotationBeadFactory(private val host: ProfileUi) : BeadFactory {

        /**
         * Builds the bead for this factory's host and the given manager; lifecycle and config are
         * not passed on to the bead.
         */
        fun createRotationBead(beadsManager: BeadsManager, lifecycle: Lifecycle, config: BeadsConfig): RotationBead {
            return RotationBead(host, beadsManager)
        }

        override fun createBead(beadsManager: BeadsManager, lifecycle: Lifecycle, config: BeadsConfig): Bead {
            return createRotationBead(beadsManager, lifecycle, config)
        }
    }

}
