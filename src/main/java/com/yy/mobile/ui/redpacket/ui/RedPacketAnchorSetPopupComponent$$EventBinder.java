/*
 * Connects a RedPacketAnchorSetPopupComponent to the plugin event bus. bindEvent subscribes the
 * inherited plugin consumer to two event types, and pluginEventConsume casts each delivered event
 * and calls the matching handler on the bound target. The invoke flag lets binding happen at most
 * once and also gates delivery.
 */
package com.yy.mobile.ui.redpacket.ui;

import com.duowan.mobile.entlive.events.RedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.SendRedPacketRspEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class RedPacketAnchorSetPopupComponent$$EventBinder extends EventProxy<RedPacketAnchorSetPopupComponent> {
    public void pluginEventConsume(Object obj) {
        // Events that arrive while invoke is false are dropped rather than passed to the target.
        if (invoke.get()) {
            if ((obj instanceof RedPacketReqErrorEvent)) {
                ((RedPacketAnchorSetPopupComponent)target).onRedPacketReqError((RedPacketReqErrorEvent)obj);
            }

            if ((obj instanceof SendRedPacketRspEvent)) {
                ((RedPacketAnchorSetPopupComponent)target).onSendRedPacketRsp((SendRedPacketRspEvent)obj);
            }

        }
    }

    @Override
    public void bindEvent(RedPacketAnchorSetPopupComponent redpacketanchorsetpopupcomponent) {
        if(invoke.compareAndSet(false,true)){
            target = redpacketanchorsetpopupcomponent;
            // If the named plugin bus is absent or is not an EventCenter, this event type is
            // simply not subscribed.
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(RedPacketReqErrorEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(SendRedPacketRspEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
