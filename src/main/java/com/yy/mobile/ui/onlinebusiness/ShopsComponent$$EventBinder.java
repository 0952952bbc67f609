/*
 * Forwards plugin-bus events to ShopsComponent. bindEvent stores the target and subscribes
 * mPluginConsumer to the three event types on the plugin_pluginunionlive bus. Each event that
 * arrives goes through pluginEventConsume, which calls the matching handler only while invoke is
 * true. The third register argument is true for the two handlers declared with sync = true and
 * false for onTimerEnd, which is not.
 */
package com.yy.mobile.ui.onlinebusiness;

import com.yy.mobile.ui.onlinebusiness.AnchorSubscribeEvent;
import com.duowan.mobile.entlive.events.ShelvesListEvent;
import com.yy.mobile.ui.onlinebusiness.TimerEndEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
public class ShopsComponent$$EventBinder extends EventProxy<ShopsComponent> {
    public void pluginEventConsume(Object event) {
        // Events that arrive while invoke is false are dropped; the instanceof checks run one
        // after another rather than as an else-if chain.
        if (invoke.get()) {
            if (event instanceof ShelvesListEvent) {
                target.onReceiveShelvesList((ShelvesListEvent) event);
            }
            if (event instanceof AnchorSubscribeEvent) {
                target.onReceiveAnchorSubscribeResult((AnchorSubscribeEvent) event);
            }
            if (event instanceof TimerEndEvent) {
                target.onTimerEnd((TimerEndEvent) event);
            }
        }
    }
    @Override
    public void bindEvent(ShopsComponent t){
        // compareAndSet makes repeated bindEvent calls do nothing while invoke stays true, so
        // subscriptions are not added twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = t;

            // Each subscription needs the plugin bus to be an EventCenter; if it is not, no event
            // of that type ever reaches the component.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ShelvesListEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AnchorSubscribeEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(TimerEndEvent.class, true, false)
                        .subscribe(mPluginConsumer));
            }
        }
    }
}
