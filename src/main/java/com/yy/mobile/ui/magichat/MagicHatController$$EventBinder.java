/*
 * Routes bus events to a MagicHatController. bindEvent stores the target once and subscribes to
 * GrabChestEvent on the default EventCenter. When the named plugin bus is an EventCenter, it also
 * subscribes to LotteryPluginEvent on it. The two consume methods hand each event to the matching
 * controller handler, but only while the invoke flag is true.
 */
package com.yy.mobile.ui.magichat;

import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GrabChestEvent;

public class MagicHatController$$EventBinder extends EventProxy<MagicHatController> {
  @Override
  public void projectEventConsume(Object eventArg) {
    // Events that arrive while the flag is false are dropped, so the controller gets nothing
    // before binding.
    if (!invoke.get()) {
      return;
    }
    if (eventArg instanceof GrabChestEvent) {
      target.onQueryTurnTableGrabChest((com.yy.mobile.plugin.main.events.GrabChestEvent)eventArg);
      return;
    }
  }

  @Override
  public void pluginEventConsume(Object eventArg) {
    if (!invoke.get()) {
      return;
    }
    if (eventArg instanceof LotteryPluginEvent) {
      target.onExecute((com.duowan.mobile.entlive.events.LotteryPluginEvent)eventArg);
      return;
    }
  }

  @Override
  public void bindEvent(MagicHatController obj) {
    // compareAndSet lets only the first call set the target and subscribe, so a repeated bindEvent
    // while the flag is true adds no duplicate subscriptions.
    if (invoke.compareAndSet(false, true)) {
      target = obj;
      mSniperDisposableList.add(EventCenter.getDefault().register(GrabChestEvent.class, true, true).subscribe(mProjectConsumer));
      // LotteryPluginEvent is subscribed only if this plugin bus exists and is an EventCenter;
      // otherwise the controller never receives lottery items.
      if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
        mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(LotteryPluginEvent.class, true, true).subscribe(mPluginConsumer));
      }
    }
  }
}
