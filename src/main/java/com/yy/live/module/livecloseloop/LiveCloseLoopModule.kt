/*
 * Closes the loop between recharging and gift sending: when a recharge succeeds, the gift
 * parameters held by LiveModuleManagerProxy are sent through GiftCore. On init, the module creates
 * the gift UI controller for its activity and binds recharge events through
 * LiveCloseLoopModuleEventBinder. Each recharge result shows a toast. A success posts a delayed
 * message to a main-looper handler, and that handler does the send. Disposal unbinds events, drops
 * any pending send, and releases the controller and the proxy before the base class disposes.
 */
package com.yy.live.module.livecloseloop

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventCompat
import com.yy.live.basic.ELBasicModule
import com.yy.live.basic.module.management.ELModuleContext
import com.yy.mobile.pay.RechargeResultEvent
import com.yy.mobile.ui.gift.GiftUIClientController
import com.yy.mobile.ui.widget.toast.Toast
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.garvato.core.Proxy.LiveModuleManagerProxy
import com.garvato.core.gift.GiftCore

class LiveCloseLoopModule : ELBasicModule<Any>(), EventCompat {

    private var eventBinder: LiveCloseLoopModuleEventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across rebinds; its own flag stops a second
        // registration while already bound.
        if (eventBinder == null)
            eventBinder = LiveCloseLoopModuleEventBinder()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onDispose() {
        onEventUnBind()
        // Drops a send still waiting out its delay, so no gift goes out after the module is
        // disposed.
        mHandler.removeMessages(MSG_SEND_GIFT)
        // The controller created in init is released only if an instance still exists at this
        // point.
        if (GiftUIClientController.hasInstance())
            GiftUIClientController.getInstance().release()
        LiveModuleManagerProxy.getInstance().release()
        super.onDispose()
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    override fun init(context: ELModuleContext, name: String) {
        super.init(context, name)
        GiftUIClientController.getOrCreate(activity as Activity?)
        // Events are bound only after the controller exists, so a recharge result arriving right
        // after init finds it in place.
        onEventBind()
    }

    @BusEvent
    fun onRechargeResult(rechargeResultEvent: RechargeResultEvent) {
        var tipText = when (rechargeResultEvent.isSuccess) {
            true -> "充值成功"
            false -> "充值失败"
        }
        if (!StringUtils.isEmpty(tipText))
            Toast.makeText(activity, tipText, 0).show()
        // A recharge that went through sends the pending global gift again, shortly after.
        if (rechargeResultEvent.isSuccess)
            // Two successes within 150 ms queue two messages, but the first send clears the
            // params, so the second returns early.
            mHandler.sendEmptyMessageDelayed(MSG_SEND_GIFT, SEND_GIFT_DELAY)
    }

    /**
     * The handler is tied to the main looper, so the send runs on the main thread whichever thread
     * posted the message.
     */
    val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val flag = msg?.what
            if (flag == MSG_SEND_GIFT) {  // 以全局礼物参数发送礼物
                Logger.info(TAG, "ClosedLoop sendGift is completed!")
                val liveModuleManagerProxy = LiveModuleManagerProxy.getInstance()
                val giftParams = liveModuleManagerProxy.giftParams
                // The pending gift is sent once: with the global flag, as a copy, and then
                // cleared, so a later recharge has nothing to send again.
                if (giftParams.isEmpty()) return
                giftParams["isGlobalGift"] = "1"
                val giftCore = CoreManager.getCore(GiftCore::class.java)
                giftCore.sendGiftWithParams(HashMap(giftParams))
                giftParams.clear()
            }
        }
    }

    companion object {
        val TAG = "LiveCloseLoopModule"
        val MSG_SEND_GIFT = 1
        /**
         * Delay in milliseconds, as taken by sendEmptyMessageDelayed.
         */
        val SEND_GIFT_DELAY = 150L
    }
}
