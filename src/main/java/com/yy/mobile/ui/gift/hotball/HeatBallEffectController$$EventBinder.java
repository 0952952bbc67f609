/*
 * Routes bus events to a HeatBallEffectController. bindEvent stores the target and subscribes to
 * GrabChestEvent on the default EventCenter. When the plugin bus named "plugin_pluginunionlive"
 * exists and is an EventCenter, it also subscribes to LotteryPluginEvent there. Each consume
 * method hands a matching event to the controller only while the invoke flag is set.
 */
package com.yy.mobile.ui.gift.hotball;

import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GrabChestEvent;

public class HeatBallEffectController$$EventBinder extends EventProxy<HeatBallEffectController> {
    public void projectEventConsume(Object ev_) {
        if (invoke.get() && ev_ instanceof GrabChestEvent) {
            target.onQueryTurnTableGrabChest((GrabChestEvent) ev_);
        }
    }

    public void pluginEventConsume(Object ev_) {
        if (invoke.get() && ev_ instanceof LotteryPluginEvent) {
            target.onExecute((LotteryPluginEvent) ev_);
        }
    }

    @Override
    public void bindEvent(HeatBallEffectController targetRef) {
        // compareAndSet turns a second bind into a no-op until the flag is cleared, so
        // subscriptions are not added twice.
        if (invoke.compareAndSet(false, true)) {
            target = targetRef;
            mSniperDisposableList.add(EventCenter.getDefault().register(GrabChestEvent.class, true, true).subscribe(mProjectConsumer));
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(LotteryPluginEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
