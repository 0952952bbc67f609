/*
 * Routes bus events to a BigGiftEffectController. bindEvent subscribes once to three app-wide
 * events and, when the plugin bus is an EventCenter, to two plugin events. Each subscription feeds
 * one of two consumers, which call these dispatch methods. Every subscription handle is kept in
 * mSniperDisposableList. Events are forwarded only while invoke is true, and bindEvent is what
 * sets it.
 */
package com.yy.mobile.ui.gift;

import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.duowan.mobile.entlive.events.PaidGiftSendEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;

public class BigGiftEffectController$$EventBinder extends EventProxy<BigGiftEffectController> {
    public BigGiftEffectController$$EventBinder() {
    }

    /**
     * Handles app-wide events. Each type is checked separately without else, so one event object
     * matching several types reaches each matching handler.
     */
    public void projectEventConsume(Object event) {
        // Drops events while invoke is false, so nothing reaches a target before bindEvent has
        // stored it.
        if (this.invoke.get()) {
                if (event instanceof ChatInputSwitchEvent) {
                    ((BigGiftEffectController)this.target).onChatInputSwitch((ChatInputSwitchEvent) event);
                }


                if (event instanceof JoinChannelSuccessEvent) {
                ((BigGiftEffectController)this.target).onJoinChannelSuccess((JoinChannelSuccessEvent) event);
            }


                // LeaveChannelEvent is routed to leaveCurrentChannel, not to a method named after
                // the event.
                if (event instanceof LeaveChannelEvent) {
                    ((BigGiftEffectController)this.target).leaveCurrentChannel((LeaveChannelEvent) event);
                }


            }
}

    /**
     * Handles plugin-bus events; a LotteryPluginEvent goes to onExecute.
     */
    public void pluginEventConsume(Object event) {
        if (this.invoke.get()) {
                if (event instanceof PaidGiftSendEvent) {
                    ((BigGiftEffectController)this.target).onPaidGiftSendBroadcast((PaidGiftSendEvent) event);
                }

                if (event instanceof LotteryPluginEvent) {
                    ((BigGiftEffectController)this.target).onExecute((LotteryPluginEvent) event);
                }

            }
    }

    @Override
    public void bindEvent(final BigGiftEffectController target) {
        // compareAndSet ensures only the first bind stores the target and subscribes; later calls
        // do nothing while invoke stays true.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;

                    // Chat input switch is registered with false as its last flag, while the other
                    // two app-wide events pass true.
                    this.mSniperDisposableList.add(EventCenter.getDefault().register(ChatInputSwitchEvent.class, true, false).subscribe(this.mProjectConsumer));
                    this.mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(this.mProjectConsumer));
                    this.mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(this.mProjectConsumer));
                    // The plugin bus is looked up again for each check and each event; if it is
                    // absent or not an EventCenter, no plugin events are ever delivered.
                    if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                    this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(PaidGiftSendEvent.class, true, true).subscribe(this.mPluginConsumer));
                }
                if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                    this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(LotteryPluginEvent.class, true, true).subscribe(this.mPluginConsumer));
                }

        }

    }
}
