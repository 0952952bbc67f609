/*
 * Manages the turntable bead in the necklace. The bead manager checks only while the bead is
 * hidden and the user is in a channel. A first-time guide tip can appear beside the bead's icon.
 * On construction it installs a scene interceptor on the manager. Channel events arrive through
 * the event binder attached in onEventBind. The join handler resumes checking after one second,
 * but only if showTurntable_, which onVisibilityChanged(visible) keeps current, says the bead is
 * hidden. onDestroy disposes that timer and dismisses the tip.
 */
package com.yy.mobile.ui.profile.bead

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.necklace.Bead
import com.yy.mobile.liveapi.necklace.BeadFactory
import com.yy.mobile.liveapi.necklace.BeadsConfig
import com.yy.mobile.liveapi.necklace.BeadsManager
import com.yy.mobile.liveapi.necklace.scene.SceneBeadInterceptor
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.ui.profile.ui.BeadHost
import com.yy.mobile.ui.turntable.guide.TurnTableGuideUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.RxErrorHandler
import com.garvato.core.CoreManager
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class TurnTableBead constructor(beadsManager: BeadsManager, host: BeadHost, config: BeadsConfig) : DefaultBead(beadsManager, host, config) {

    /**
     * Last visibility from onVisibilityChanged(visible); the delayed join callback reads it so
     * checking is not restarted while the bead is on screen.
     */
    private var showTurntable_ = false

    init {
        beadsManager.setInterceptor(SceneInterceptor())
    }

    class SceneInterceptor : SceneBeadInterceptor() {
        override fun shouldIntercept(): Boolean {
            // Example: logged in with scenePacketType 0 gives false, so the bead is not
            // intercepted; logged out, or any positive packet type, gives true.
            val interceptor = isLoggedIn.not() || scenePacketType > 0
            Logger.info(TAG, "intercept = $interceptor, isLogin = ${isLoggedIn}, scenePacketType = ${scenePacketType}")
            return interceptor
        }

    }

    class Factory(private val host: BeadHost) : BeadFactory {
        override fun createBead(beadsManager: BeadsManager, lifecycle: Lifecycle, config: BeadsConfig): Bead {
            return create(beadsManager, lifecycle, config)
        }

        fun create(beadsManager: BeadsManager, lifecycle: Lifecycle, config: BeadsConfig): TurnTableBead {
            // The bead gets the host captured by this factory.
            return TurnTableBead(beadsManager, host, config)
        }
    }

    @BusEvent
    fun onJoinChannelSuccess(event: JoinChannelSuccessEvent) {
        // one second after joining, resume checking unless the bead is shown
        timerDisp = Flowable.timer(1, TimeUnit.SECONDS).subscribe(Consumer<Long> {
            if (!showTurntable_) {
                beadsManager.startChecking()
            }
        }, RxErrorHandler.errorConsumer(TAG))
    }

    @BusEvent
    fun leaveCurrentChannel(event: LeaveChannelEvent) {
        // Stops on every leave, whatever the visibility; the next join success starts checking
        // again after its one-second delay.
        beadsManager.stopChecking()

    }
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        showTurntable_ = visible
        // Showing the bead stops checks and hiding it restarts them, so both switch together with
        // showTurntable_.
        if (visible) {
            beadsManager.stopChecking()
        } else {
            beadsManager.startChecking()
        }
    }

    private fun showTurntableTipsGuid() {

        // Without an icon view no tip is created or shown.
        val view = iconView() ?: return
        // The tip is built once and reused, and its anchor lambda always returns the icon view
        // captured above.
        if (guideTip == null) {
            guideTip = TurnTableGuideTip(this, iconView()?.context as? Activity) {
                view
            }
        }
        // the guide is only shown in entertainment channels
        val currentId = CoreManager.getChannelCore().templateId
        // This check runs after the tip is created, so in other templates the tip object exists
        // but is never shown.
        if(currentId != "16777217"){
            Logger.error(TAG, "showTurntableTipsGuid: current is not entertainment, but is id = $currentId")
            return
        }
        guideTip?.showTip()

    }
    private fun hideTurntableTipsGuid() {
        guideTip?.dismiss()
    }


    override fun onDestroy(){
        super.onDestroy()
        // Disposing the pending join timer stops it from calling startChecking on a destroyed
        // bead.
        timerDisp?.dispose()
        guideTip?.dismiss()
    }

    override fun onVisibilityChanged(visible: Boolean, pos: Int) {
        super.onVisibilityChanged(visible, pos)
        Logger.info(TAG, "TurntableBeada $visible  pos = $pos")
        if (visible) {
            // The guide is offered only to a logged-in user whom TurnTableGuideUtil reports as due
            // for it, and hiding always dismisses it.
            if (LoginUtil.isLogined() && TurnTableGuideUtil.shouldShowGuideTips(LoginUtil.getUid())) {
                showTurntableTipsGuid()
            }
        } else {
            hideTurntableTipsGuid()
        }

    }

    /**
     * Handle of the latest one-second join timer.
     */
    private var timerDisp: Disposable? = null
    /**
     * Created on first showTurntableTipsGuid and kept for later shows.
     */
    private var guideTip: TurnTableGuideTip? = null

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused on later binds.
        if (mEventBinder == null) {
            mEventBinder = `TurnTableBead$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

    private var mEventBinder: EventBinder<TurnTableBead>? = null

    companion object {
        const val TAG = "TurnTableBead"
    }

}
