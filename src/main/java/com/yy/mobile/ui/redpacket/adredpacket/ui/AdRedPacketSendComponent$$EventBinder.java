/*
 * Routes red packet bus events to an AdRedPacketSendComponent. bindEvent stores the target and
 * subscribes one shared consumer to two event types on the bus named "plugin_pluginunionlive".
 * pluginEventConsume then forwards each event to the handler matching its runtime type, but only
 * while invoke is true.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import com.duowan.mobile.entlive.events.RedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.SendRedPacketRspEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class AdRedPacketSendComponent$$EventBinder extends EventProxy<AdRedPacketSendComponent> {
    public void pluginEventConsume(Object event) {
        // Events that arrive while the binder is not bound are dropped.
        if (invoke.get()) {
            if (event instanceof SendRedPacketRspEvent) {
                (((AdRedPacketSendComponent) this.target))
                        .onSendAdRedPacketRsp(((SendRedPacketRspEvent) event));
            }
            if (event instanceof RedPacketReqErrorEvent) {
                (((AdRedPacketSendComponent) this.target))
                        .onRedPacketReqError(((RedPacketReqErrorEvent) event));
            }
        }
    }

    @Override
    public void bindEvent(AdRedPacketSendComponent target) {
        // compareAndSet lets only the first call bind; later calls made while already bound change
        // nothing and add no duplicate subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // If no bus is registered under this name, or it is not an EventCenter, nothing is
            // subscribed and the handlers are never called.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(SendRedPacketRspEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(RedPacketReqErrorEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
        }
    }
}
