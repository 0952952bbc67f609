/*
 * A DefaultBead that shows its sceneView one second after a channel join and hides it on leaving.
 * When constructed, it installs a SpecialConfigInterceptor on the shared BeadsManager, which
 * decides from login, scene packet, PK and ShenYou state whether to intercept. Join and leave
 * events reach the bead through SpecialConfigGiftBead$$EventBinder while it is bound. The nested
 * factory builds instances for a BeadHost.
 */
package com.yy.mobile.ui.profile.bead

import android.arch.lifecycle.Lifecycle
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.liveapi.necklace.Bead
import com.yy.mobile.liveapi.necklace.BeadFactory
import com.yy.mobile.liveapi.necklace.BeadsConfig
import com.yy.mobile.liveapi.necklace.BeadsManager
import com.yy.mobile.liveapi.necklace.scene.SceneBeadInterceptor
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.ui.profile.ui.BeadHost
import com.yy.mobile.util.RxErrorHandler
import com.yy.mobile.util.log.Logger
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 *
 *  定制化的礼物面板
 *  显示条件：用户登录 & 无活动 & 无PK & 无神游
 *  隐藏条件：用户未登录 | 活动开始 | PK开始 | 进入神游
 */
class SpecialConfigGiftBead(beadsManager: BeadsManager, host: BeadHost, config: BeadsConfig) :
        DefaultBead(beadsManager, host, config) {


    /**
     * 进场1秒后显示
      */
    private var delayedTimer: Disposable? = null

    /**
     * This runs on every construction. Each new bead replaces the manager's interceptor with a new
     * SpecialConfigInterceptor.
     */
    init {
        beadsManager.setInterceptor(SpecialConfigInterceptor())
    }

    private var eventBinder: EventBinder<SpecialConfigGiftBead>? = null

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = `SpecialConfigGiftBead$$EventBinder`()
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
     * Each join starts a new one-second RxJava timer, and delayedTimer holds its Disposable.
     * Errors in the timer go to RxErrorHandler, logged under TAG.
     */
    @BusEvent
    fun onJoinChannelSuccess(event : JoinChannelSuccessEvent) {
        /*一秒后触发显示操作。*/
        delayedTimer = Flowable.timer(1, TimeUnit.SECONDS).subscribe({
            sceneView.show()
        }, RxErrorHandler.errorConsumer(TAG))
    }

    @BusEvent
    fun leaveCurrentChannel(event : LeaveChannelEvent) {
        // Hides right away, without waiting, on channel exit.
        sceneView.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val TAG = "SpecialConfigGiftBead"
    }

    /**
     * 用这个工厂来构造SpecialConfigGiftBead
     */
    class SpecialConfigGiftBeadFactory(private val host: BeadHost) : BeadFactory {

        /**
         * Builds the bead for this factory's host with the given manager and config.
         */
        fun createSpecialConfigGiftBead(beadsManager: BeadsManager, lifecycle: Lifecycle, config: BeadsConfig): SpecialConfigGiftBead {
            return SpecialConfigGiftBead(beadsManager, host, config)
        }

        override fun createBead(beadsManager: BeadsManager, lifecycle: Lifecycle, config: BeadsConfig): Bead {
            return createSpecialConfigGiftBead(beadsManager, lifecycle, config)
        }
    }

    /**
     * 未登录、有活动、PK中或神游中时拦截
     */
    class SpecialConfigInterceptor : SceneBeadInterceptor() {
        override fun shouldIntercept(): Boolean {
            // Example: a logged-in user with scenePacketType 0, no PK and no ShenYou gives false.
            // If scenePacketType is 3, or the user is logged out, it gives true. Every decision is
            // logged with its inputs.
            val intercept = !isLoggedIn || scenePacketType > 0 || isPk || isShenYou
            Logger.info(TAG, "intercept = $intercept, isLogin = $isLoggedIn, scenePacketType = ${scenePacketType}, isPk = $isPk, isShenYou = $isShenYou")
            return intercept
        }
    }
}
