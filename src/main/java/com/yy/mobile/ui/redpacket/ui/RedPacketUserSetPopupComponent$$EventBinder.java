/*
 * Connects a RedPacketUserSetPopupComponent to the plugin_pluginunionlive bus so that request
 * errors, send responses and pre-request errors reach its handlers. bindEvent registers the three
 * event types once, each through mPluginConsumer. pluginEventConsume then sends each event, by its
 * type, to the target's matching method while the proxy is bound.
 */
package com.yy.mobile.ui.redpacket.ui;

import com.duowan.mobile.entlive.events.PreRedPacketErrorEvent;
import com.duowan.mobile.entlive.events.RedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.SendRedPacketRspEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class RedPacketUserSetPopupComponent$$EventBinder extends EventProxy<RedPacketUserSetPopupComponent> {

    @Override
    public void bindEvent(RedPacketUserSetPopupComponent target) {
        if(invoke.compareAndSet(false, true)) {
            this.target = target;
            // Each registration looks the bus up again and is skipped if the bus is missing or is
            // not an EventCenter. In that case the component receives none of these events, and no
            // error is raised.
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(RedPacketReqErrorEvent.class, true, false).subscribe(this.mPluginConsumer));
            }

            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(SendRedPacketRspEvent.class, true, false).subscribe(this.mPluginConsumer));
            }

            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(PreRedPacketErrorEvent.class, true, false).subscribe(this.mPluginConsumer));
            }

        }
    }

    public void pluginEventConsume(Object event) {
        // Events that arrive after the bound flag is cleared are dropped instead of reaching the
        // target.
        if(this.invoke.get()) {
            if(event instanceof RedPacketReqErrorEvent) {
                ((RedPacketUserSetPopupComponent)this.target).onRedPacketReqError((RedPacketReqErrorEvent)event);
            }

            if(event instanceof SendRedPacketRspEvent) {
                ((RedPacketUserSetPopupComponent)this.target).onSendRedPacketRsp((SendRedPacketRspEvent)event);
            }

            if(event instanceof PreRedPacketErrorEvent) {
                ((RedPacketUserSetPopupComponent)this.target).onPreRedPacketReqError((PreRedPacketErrorEvent)event);
            }

        }
    }
}
