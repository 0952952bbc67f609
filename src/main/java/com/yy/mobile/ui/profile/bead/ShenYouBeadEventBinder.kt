/*
 * Connects a ShenYouBead to event buses. Twelve event types from the default EventCenter go
 * through mProjectConsumer to projectEventConsume. Two types from the plugin bus named
 * plugin_pluginunionlive go through mPluginConsumer to pluginEventConsume. bindEvent subscribes
 * only on its first call while invoke is false. Both consumers forward events only while invoke is
 * set, each dispatched by its runtime type to the matching bead method.
 */
package com.yy.mobile.ui.profile.bead

import com.duowan.mobile.entlive.events.PaidGiftExtendEvent
import com.duowan.mobile.entlive.events.SendPaidGiftEvent
import com.duowan.mobile.entlive.events.HotGiftUpEndEvent
import com.duowan.mobile.entlive.events.MStateEvent
import com.duowan.mobile.entlive.events.PkLoserGiftInfoNotifyEvent
import com.duowan.mobile.entlive.events.PkLoserGiftInfoRspEvent
import com.duowan.mobile.entlive.events.ShowHotGiftGuidEvent
import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent
import com.yy.mobile.plugin.main.events.GiftIconVisibleChangedEvent
import com.yy.mobile.plugin.main.events.GiftUIHideEvent
import com.yy.mobile.plugin.main.events.BasketballStateEvent
import com.yy.mobile.ui.gift.event.HotGiftIconVisibleEvent

class `ShenYouBead$$EventBinder` : EventProxy<ShenYouBead>() {

    override fun bindEvent(target: ShenYouBead) {
        // This guard makes rebinding a no-op, so handlers are not called twice for one event.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.apply {
                add(EventCenter.getDefault()
                        .register(HotGiftUpEndEvent::class.java, true, true).subscribe(mProjectConsumer))
                // ChatInputSwitchEvent is registered with true, false, while every other
                // default-bus type here uses true, true.
                add(EventCenter.getDefault().register(ChatInputSwitchEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(ShowHotGiftGuidEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(PkLoserGiftInfoNotifyEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(PkLoserGiftInfoRspEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(MStateEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(GiftUIHideEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(GiftIconVisibleChangedEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(BasketballStateEvent::class.java, true, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(HotGiftIconVisibleEvent::class.java, true, true).subscribe(mProjectConsumer))
                // PaidGiftExtendEvent is subscribed only when the plugin bus exists and is an
                // EventCenter. Without that bus the bead never receives it.
                if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                        && EventApi.getPluginBus("plugin_pluginunionlive") is EventCenter) {
                    add((EventApi.getPluginBus("plugin_pluginunionlive") as EventCenter)
                            .register(PaidGiftExtendEvent::class.java, true, true).subscribe(mPluginConsumer))
                }

                // This check is separate from the one above, and its result is the same unless the
                // plugin bus changes in between. It decides whether SendPaidGiftEvent is
                // subscribed.
                if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                        && EventApi.getPluginBus("plugin_pluginunionlive") is EventCenter) {
                    add((EventApi.getPluginBus("plugin_pluginunionlive") as EventCenter)
                            .register(SendPaidGiftEvent::class.java, true, true).subscribe(mPluginConsumer))
                }
            }
        }
    }

    override fun projectEventConsume(eventArgs: Any) {
        if (invoke.get()) {
            // Several handler names do not match their events: HotGiftUpEndEvent goes to
            // hideHotGiftGuidTip, MStateEvent to onReceiveMstate, and HotGiftIconVisibleEvent to
            // setHotGiftIconVisible. Keep these in step with ShenYouBead when renaming.
            when (eventArgs) {
                is HotGiftUpEndEvent -> {
                    target.hideHotGiftGuidTip(eventArgs)
                }

                is ChatInputSwitchEvent -> {
                    target.onChatInputSwitch(eventArgs)
                }
                is ShowHotGiftGuidEvent -> {
                    target.showHotGiftGuid(eventArgs)
                }
                is PkLoserGiftInfoNotifyEvent -> {
                    target.pkLoserGiftInfoNotify(eventArgs)
                }
                is PkLoserGiftInfoRspEvent -> {
                    target.pkLoserGiftInfoRsp(eventArgs)
                }
                is JoinChannelSuccessEvent -> {
                    target.onJoinChannelSuccess(eventArgs)
                }
                is LeaveChannelEvent -> {
                    target.leaveCurrentChannel(eventArgs)
                }
                is MStateEvent -> {
                    target.onReceiveMstate(eventArgs)
                }
                is GiftUIHideEvent -> {
                    target.onGiftUIHide(eventArgs)
                }
                is GiftIconVisibleChangedEvent -> {
                    target.onGiftIconVisibleChanged(eventArgs)
                }
                is BasketballStateEvent -> {
                    target.onBasketballStateChanged(eventArgs)
                }
                is HotGiftIconVisibleEvent -> {
                    target.setHotGiftIconVisible(eventArgs)
                }
            }
        }
    }

    /**
     * Receives only what comes through mPluginConsumer, that is, the two paid-gift events from the
     * plugin bus.
     */
    override fun pluginEventConsume(eventArgs: Any) {
        if (invoke.get()) {
            when (eventArgs) {
                is PaidGiftExtendEvent -> {
                    target.onSendPaidGiftExtend(eventArgs)
                }
                is SendPaidGiftEvent -> {
                    target.onSendPaidGift(eventArgs)
                }
            }
        }
    }
}
