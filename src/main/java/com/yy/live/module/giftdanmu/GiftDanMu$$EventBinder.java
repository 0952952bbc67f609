/*
 * Routes bus events to a GiftDanMu instance. bindEvent stores the target and subscribes two event
 * types on the default EventCenter and six on the bus named plugin_pluginunionlive, adding each
 * subscription to mSniperDisposableList. projectEventConsume and pluginEventConsume then match
 * each incoming object by its runtime type and call the matching GiftDanMu handler. The invoke
 * flag is shared by binding and dispatch: bindEvent sets it, and both consume methods drop every
 * event while it is false.
 */
package com.yy.live.module.giftdanmu;

import com.duowan.mobile.entlive.events.AddMessageEvent;
import com.duowan.mobile.entlive.events.AppendGiftDanMuEvent;
import com.duowan.mobile.entlive.events.ChannelChatMessageEvent;
import com.duowan.mobile.entlive.events.ComboGiftSendEvent;
import com.duowan.mobile.entlive.events.FreeGiftSendEvent;
import com.duowan.mobile.entlive.events.PaidGiftSendEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelTextEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;

public class GiftDanMu$$EventBinder extends EventProxy<GiftDanMu>{

    /**
     * Handles the two default-bus event types. Each type check is a separate if rather than an
     * else-if chain, so one object is tested against both types. An object of neither type is
     * ignored.
     */
    public void projectEventConsume(Object eventArgs ) {
        if(invoke.get()){
            if (eventArgs instanceof ChannelTextEvent) {
                target.updateCurrentChannelMessage((ChannelTextEvent)eventArgs );
            }
            if (eventArgs instanceof LeaveChannelEvent) {
                target.leaveCurrentChannel((LeaveChannelEvent)eventArgs );
            }
        }
    }

    /**
     * Handles the six plugin-bus event types under the same invoke gate. Each type maps to exactly
     * one GiftDanMu method, and an object of any other type passes through without effect.
     */
    public void pluginEventConsume(Object eventArgs ) {
        if(invoke.get()){
            if (eventArgs instanceof PaidGiftSendEvent) {
                target.onPaidGiftSendBroadcast((PaidGiftSendEvent)eventArgs );
            }
            if (eventArgs instanceof ComboGiftSendEvent) {
                target.onComboGiftSendBroadcast((ComboGiftSendEvent)eventArgs );
            }
            if (eventArgs instanceof AddMessageEvent) {
                target.addNormalMessage((AddMessageEvent)eventArgs );
            }
            if (eventArgs instanceof ChannelChatMessageEvent) {
                target.onAddChannelChatMessage((ChannelChatMessageEvent)eventArgs );
            }
            if (eventArgs instanceof FreeGiftSendEvent) {
                target.onFreeGiftSendBroadcast((FreeGiftSendEvent)eventArgs );
            }
            if (eventArgs instanceof AppendGiftDanMuEvent) {
                target.appendGiftDanMu((AppendGiftDanMuEvent)eventArgs );
            }
        }
    }

    @Override
    public void bindEvent(GiftDanMu target) {
        // compareAndSet lets only the first call bind. While invoke is already true, a repeated
        // call changes nothing: it neither replaces target nor registers the same event types a
        // second time.
        if (invoke.compareAndSet(false, true)){
            // target is assigned before any subscription is made, because the consume methods call
            // into it as soon as events are delivered.
            this.target = target;
            // The ChannelTextEvent registration passes false as its last flag. LeaveChannelEvent
            // and every plugin-bus registration pass true, true.
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelTextEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            // Each plugin subscription is added only if the plugin bus exists and is an
            // EventCenter; otherwise that event type gets no handler.
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive")  instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(PaidGiftSendEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive")  instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ComboGiftSendEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive")  instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AddMessageEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive")  instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ChannelChatMessageEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive")  instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(FreeGiftSendEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive")  instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AppendGiftDanMuEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }

}
