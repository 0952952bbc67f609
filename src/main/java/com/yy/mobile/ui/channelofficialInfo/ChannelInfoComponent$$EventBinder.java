/*
 * Routes bus events to a ChannelInfoComponent. bindEvent subscribes to window-focus and timestamp
 * events on the main EventCenter, and to close-component events on the plugin_pluginunionlive bus
 * when that bus is an EventCenter. Main-bus events reach projectEventConsume and plugin events
 * reach pluginEventConsume. Each consumer checks the event type and calls the matching handler on
 * the stored target, but only while invoke is true.
 */
package com.yy.mobile.ui.channelofficialInfo;

import com.duowan.mobile.entlive.events.CloseComponentEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.TimestampEvent;
import com.yy.mobile.plugin.main.events.WindowFocusEvent;

public class ChannelInfoComponent$$EventBinder extends EventProxy<ChannelInfoComponent> {
  @Override
  public void bindEvent(ChannelInfoComponent target) {
    // compareAndSet lets only the first bindEvent call subscribe and set target, so binding twice
    // does not add duplicate subscriptions.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(
       EventCenter.getDefault().register(WindowFocusEvent.class, true, false)
       .subscribe(mProjectConsumer));
      mSniperDisposableList.add(
       EventCenter.getDefault().register(TimestampEvent.class, true, false)
       .subscribe(mProjectConsumer));
      // If the plugin bus is missing or is not an EventCenter, nothing subscribes, and the
      // component never receives close events from it.
      if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
        mSniperDisposableList.add(
        ((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(CloseComponentEvent.class, true, false)
        .subscribe(mPluginConsumer));
      }
    }
  }

  @Override
  public void projectEventConsume(Object event) {
    // Once invoke is false, events that are still queued are dropped instead of reaching the
    // target.
    if (!invoke.get()) {
      return;
    } else {
      if (event instanceof WindowFocusEvent) {
        (target).onWindowFocusChangedCall((WindowFocusEvent) event);
      }
      if (event instanceof TimestampEvent) {
        (target).onTimestamp((TimestampEvent) event);
      }
    }
  }

  @Override
  public void pluginEventConsume(Object event) {
    if (!invoke.get()) {
      return;
    } else {
      if (event instanceof CloseComponentEvent) {
        (target).closeChannelInfoComponent((CloseComponentEvent) event);
      }
    }
  }
}
