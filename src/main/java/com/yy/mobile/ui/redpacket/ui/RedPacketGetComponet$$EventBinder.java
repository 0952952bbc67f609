/*
 * Routes seven event types to a RedPacketGetComponet. Two chat events come from the default
 * EventCenter through projectEventConsume, and five red packet, loading and keyboard events come
 * from the named plugin bus through pluginEventConsume. bindEvent sets the target first and then
 * stores each subscription in the inherited disposable list. The compareAndSet on invoke lets only
 * the first call bind, and the same flag gates both consumers, so nothing reaches the target
 * before binding.
 */
package com.yy.mobile.ui.redpacket.ui;

import com.duowan.mobile.entlive.events.ClickAreaDetectionEvent;
import com.duowan.mobile.entlive.events.GrabRedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.GrabRedPacketRspEvent;
import com.duowan.mobile.entlive.events.LoadingEvent;
import com.duowan.mobile.entlive.events.SoftKeyboardVisibleEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;

public class RedPacketGetComponet$$EventBinder extends EventProxy<RedPacketGetComponet> {
    /**
     * Handles only the two default-bus event types; any other object falls through every check and
     * is ignored.
     */
    public void projectEventConsume(Object obj) {
        if (invoke.get()) {
            if ((obj instanceof ShowChatInputEvent)) {
                ((RedPacketGetComponet)target).onShowChatInputBroadcast((ShowChatInputEvent)obj);
            }

            if ((obj instanceof ChatEmotionDismissEvent)) {
                ((RedPacketGetComponet)target).onChatEmotionComponentDismiss((ChatEmotionDismissEvent)obj);
            }

        }
    }

    /**
     * Dispatches plugin-bus events by runtime type to one of five handlers. Objects of other types
     * are ignored, and nothing is delivered while invoke is false.
     */
    public void pluginEventConsume(Object obj) {
        if (invoke.get()) {
            if ((obj instanceof ClickAreaDetectionEvent)) {
                ((RedPacketGetComponet)target).onClickAreaDetection((ClickAreaDetectionEvent)obj);
            }

            if ((obj instanceof GrabRedPacketRspEvent)) {
                ((RedPacketGetComponet)target).onGrabRedPacketRsp((GrabRedPacketRspEvent)obj);
            }

            if ((obj instanceof GrabRedPacketReqErrorEvent)) {
                ((RedPacketGetComponet)target).onGrabRedPacketReqError((GrabRedPacketReqErrorEvent)obj);
            }

            if ((obj instanceof LoadingEvent)) {
                ((RedPacketGetComponet)target).onLoading((LoadingEvent)obj);
            }

            if ((obj instanceof SoftKeyboardVisibleEvent)) {
                ((RedPacketGetComponet)target).onSoftKeyboardVisibie((SoftKeyboardVisibleEvent)obj);
            }

        }
    }

    @Override
    public void bindEvent(RedPacketGetComponet redpacketgetcomponet) {
        // compareAndSet makes any second bindEvent call a no-op, so the target cannot be swapped
        // and no subscription is added twice.
        if(invoke.compareAndSet(false,true)){
            target = redpacketgetcomponet;
            // Default-bus subscriptions are made unconditionally, unlike the plugin ones below,
            // which depend on the plugin bus being present.
            mSniperDisposableList.add(EventCenter.getDefault().register(ShowChatInputEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatEmotionDismissEvent.class, true, false).subscribe(mProjectConsumer));
            // Each plugin subscription repeats the bus lookup and type check. When the bus is
            // missing, only the two default-bus events will reach the component.
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ClickAreaDetectionEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(GrabRedPacketRspEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(GrabRedPacketReqErrorEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(LoadingEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(SoftKeyboardVisibleEvent.class, true, false).subscribe(mPluginConsumer));
            }
        }
    }
}
