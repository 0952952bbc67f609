/*
 * Connects a NewPkGiftComponent to SendPaidGiftEvent on the plugin bus named
 * "plugin_pluginunionlive", and registers nothing when that bus is missing or is not an
 * EventCenter. Binding happens only once per invoke flip, and events reach onSendPaidGift only
 * while invoke is set.
 */
package com.yy.mobile.ui.gift;

import com.duowan.mobile.entlive.events.SendPaidGiftEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class NewPkGiftComponent$$EventBinder extends EventProxy<NewPkGiftComponent> {
  @Override
  public void bindEvent(NewPkGiftComponent target) {
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
            // The lookup is repeated for each check, so the registration relies on getPluginBus
            // returning the same bus each time.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
        mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(SendPaidGiftEvent.class, true, true).subscribe(mPluginConsumer));
      }
          }
  }

  @Override
  public void pluginEventConsume(Object event) {
    if (invoke.get()) {
      if (event instanceof SendPaidGiftEvent) {
        target.onSendPaidGift((SendPaidGiftEvent) event);
      }
      }
  }
}
