/*
 * Connects LuckyListController to two buses. GrabChestEvent and LuckyListEvent from the default
 * EventCenter pass through projectEventConsume. LotteryPluginEvent from the
 * "plugin_pluginunionlive" plugin bus passes through pluginEventConsume. Both consumers forward
 * events only while the invoke flag is set.
 */
package com.yy.mobile.ui.turntable.popuptips;

import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GrabChestEvent;
import com.yy.mobile.plugin.main.events.LuckyListEvent;

public class LuckyListController$$EventBinder  extends EventProxy<LuckyListController> {
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof GrabChestEvent) {
                target.onQueryTurnTableGrabChest((GrabChestEvent) event);
            }
            if (event instanceof LuckyListEvent) {
                target.onQueryTrunTableLuckyList((LuckyListEvent) event);
            }
        }
    }
 public void pluginEventConsume(Object event) {
        if (invoke.get() && event instanceof LotteryPluginEvent) {
            target.onExecute((LotteryPluginEvent) event);
        }
    }
   
  

    @Override
    public void bindEvent(LuckyListController target) {
        // Only the first call while the flag is false stores the target and subscribes, so binding
        // again does not duplicate handlers.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(GrabChestEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LuckyListEvent.class, true, true).subscribe(mProjectConsumer)); 
            // The plugin subscription is added only when that bus exists and is an EventCenter.
            // Otherwise lottery events are never received, and no error is raised.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(LotteryPluginEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
