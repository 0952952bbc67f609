/*
 * Routes plugin bus events to a CommonTipController. bindEvent stores the target and subscribes
 * this proxy's consumer on the "plugin_pluginunionlive" bus for two event types.
 * pluginEventConsume then forwards each delivered event to the matching handler, but only while
 * the invoke flag is set.
 */
package com.yy.mobile.ui.commontip;

import com.duowan.mobile.entlive.events.CommonTipBroadcastEvent;
import com.duowan.mobile.entlive.events.JsCallCloseWebEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
public class CommonTipController$$EventBinder extends EventProxy<CommonTipController> {

    public void pluginEventConsume(Object event) {
        // Events that arrive while the proxy is not bound are dropped rather than delivered to a
        // stale target.
        if(this.invoke.get()) {
            if(event instanceof CommonTipBroadcastEvent) {
                ((CommonTipController)this.target).onCommonTipBroadcast((CommonTipBroadcastEvent)event);
            }
            if(event instanceof JsCallCloseWebEvent) {
                ((CommonTipController)this.target).onJsCallCloseWeb((JsCallCloseWebEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(CommonTipController target) {
        // compareAndSet makes binding happen once: a second bindEvent call while already bound
        // neither replaces the target nor subscribes again.
        if(invoke.compareAndSet(false, true)) {
            this.target = target;
            // Subscribes only when the named plugin bus exists and is an EventCenter; otherwise no
            // events arrive at all.
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // The subscription handle is kept in mSniperDisposableList so it can be released
                // along with the binding.
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(CommonTipBroadcastEvent.class, true, true).subscribe(mPluginConsumer));
            }
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(JsCallCloseWebEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
