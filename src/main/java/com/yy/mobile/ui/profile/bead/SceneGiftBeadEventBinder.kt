/*
 * Connects a SceneGiftBead to event buses. Fifteen event types from the default EventCenter go
 * through mProjectConsumer to projectEventConsume. One type from the plugin bus named
 * plugin_pluginunionlive goes through mPluginConsumer to pluginEventConsume. bindEvent subscribes
 * only once while invoke is false, and both consumers forward events only while invoke is set.
 * Each event is dispatched by its runtime type to the matching SceneGiftBead method, and types
 * with no branch are ignored.
 */
package com.yy.mobile.ui.profile.bead

import com.duowan.mobile.entlive.events.HotGiftIconShownEvent
import com.duowan.mobile.entlive.events.PkGoingEvent
import com.duowan.mobile.entlive.events.PkStartEvent
import com.duowan.mobile.entlive.events.PkStopEvent
import com.yy.android.sniper.api.event.EventApi
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.EventCenter
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.LoginSucceedEvent
import com.yy.mobile.plugin.main.events.RefreshLayoutEvent
import com.yy.mobile.plugin.main.events.ShowSceneGiftIconEvent
import com.yy.mobile.plugin.main.events.OpenActWindowEvent
import com.yy.mobile.ui.firstrecharge.core.MiPacketInfo
import com.garvato.core.scenepacket.ScenePacketCloseEvent
import com.garvato.core.scenepacket.ScenePacketOpenEvent
import com.garvato.core.scenepacket.QueryScenePacketInfoEvent

class `SceneGiftBead$$EventBinder` : EventProxy<SceneGiftBead>() {

    override fun bindEvent(target: SceneGiftBead) {

        // compareAndSet makes bindEvent take effect once, so repeated binding does not add
        // duplicate subscriptions to mSniperDisposableList.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.apply {
                // RefreshLayoutEvent is registered with the flags false, true, unlike the other
                // default-bus types, which use true, false. Keep that pairing if you change it.
                add(EventCenter.getDefault()
                        .register(RefreshLayoutEvent::class.java, false, true).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(OpenActWindowEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(ScenePacketOpenEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(JoinChannelSuccessEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(LoginSucceedEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(QueryScenePacketInfoEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(ScenePacketCloseEvent::class.java, true, false).subscribe(mProjectConsumer))
                // MiPacketInfo is registered as an event type itself, so any MiPacketInfo object
                // posted on the default bus reaches onMiPacketInfo.
                add(EventCenter.getDefault().register(MiPacketInfo::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(PkStartEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(PkGoingEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(PkStopEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(ShowSceneGiftIconEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(ChannelInfoUpdateEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(ChatInputSwitchEvent::class.java, true, false).subscribe(mProjectConsumer))
                add(EventCenter.getDefault().register(LeaveChannelEvent::class.java, true, false).subscribe(mProjectConsumer))
                // The plugin bus is subscribed only when it exists and is an EventCenter.
                // Otherwise onHotGiftIconShown never fires for this bead, with no error. This
                // registration uses the flags true, true.
                if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                        && EventApi.getPluginBus("plugin_pluginunionlive") is EventCenter) {
                    add((EventApi.getPluginBus("plugin_pluginunionlive") as EventCenter)
                            .register(HotGiftIconShownEvent::class.java, true, true).subscribe(mPluginConsumer))
                }
            }
        }
    }

    override fun projectEventConsume(eventArgs: Any) {
        if (invoke.get()) {
            // The order of the branches does not matter, because each registered type has exactly
            // one branch. Objects that match none are dropped.
            when (eventArgs) {
                is RefreshLayoutEvent -> {
                    // Several handler names differ from the event names, for example
                    // ChannelInfoUpdateEvent goes to updateCurrentChannelInfo. Check this mapping
                    // when renaming methods on SceneGiftBead.
                    target.performRefreshLayout(eventArgs)
                }

                is OpenActWindowEvent -> {
                    target.openActWindow(eventArgs)
                }
                is ScenePacketOpenEvent -> {
                    target.onScenePacketOpen(eventArgs)
                }

                is JoinChannelSuccessEvent -> {
                    target.onJoinChannelSuccess(eventArgs)
                }

                is LoginSucceedEvent -> {
                    target.onLoginSucceed(eventArgs)
                }

                is QueryScenePacketInfoEvent -> {
                    target.onScenePacketQuery(eventArgs)
                }
                is ScenePacketCloseEvent -> {
                    target.onScenePacketClose(eventArgs)
                }
                is MiPacketInfo -> {
                    target.onMiPacketInfo(eventArgs)
                }
                is PkStartEvent -> {
                    target.onPKStart(eventArgs)
                }
                is PkGoingEvent -> {
                    target.onPkGoing(eventArgs)
                }
                is PkStopEvent -> {
                    target.onPKStop(eventArgs)
                }
                is ShowSceneGiftIconEvent -> {
                    target.onShowSceneGiftIcon(eventArgs)
                }
                is ChannelInfoUpdateEvent -> {
                    target.updateCurrentChannelInfo(eventArgs)
                }
                is ChatInputSwitchEvent -> {
                    target.onChatInputSwitch(eventArgs)
                }
                is LeaveChannelEvent -> {
                    target.leaveCurrentChannel(eventArgs)
                }
            }
        }
    }

    /**
     * Handles only what arrives through mPluginConsumer, which is the HotGiftIconShownEvent
     * subscription on the plugin bus.
     */
    override fun pluginEventConsume(eventArgs: Any) {
        if (invoke.get()) {
            when (eventArgs) {
                is HotGiftIconShownEvent -> {
                    target.onHotGiftIconShown(eventArgs)
                }
            }
        }
    }
}
