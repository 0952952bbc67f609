/*
 * Routes swivel-chair heartbeat events from the plugin_pluginunionlive bus to a SwivelChairLogic.
 * bindEvent subscribes the proxy's plugin consumer and keeps the disposable. pluginEventConsume
 * then casts each matching event and calls onSwivelChairHeartBeat, but only while the invoke flag
 * is set.
 */
package com.yy.mobile.ui.swivelChair;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;

public class SwivelChairLogic$$EventBinder extends EventProxy<SwivelChairLogic> {

    public void pluginEventConsume(java.lang.Object event) {
        if (invoke.get()&&event instanceof com.duowan.mobile.entlive.events.SwivelChairHeartBeatEvent) {
            ((SwivelChairLogic) target).onSwivelChairHeartBeat(
                    (com.duowan.mobile.entlive.events.SwivelChairHeartBeatEvent) event);
        }
    }

    @Override
    public void bindEvent(SwivelChairLogic target) {
        // compareAndSet lets only the first bind with the flag unset store the target and
        // subscribe, so repeated binds do not add duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            // If the named bus is missing or is not an EventCenter, nothing is subscribed, and no
            // heartbeat reaches the target through this binder.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus(
                    "plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
                mSniperDisposableList.add(((com.yy.mobile.EventCenter) EventApi.getPluginBus(
                        "plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.SwivelChairHeartBeatEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
        }
    }
}
