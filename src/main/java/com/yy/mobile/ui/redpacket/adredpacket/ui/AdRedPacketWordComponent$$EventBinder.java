/*
 * Connects an AdRedPacketWordComponent to the plugin event bus named "plugin_pluginunionlive".
 * bindEvent records the target and subscribes mPluginConsumer to PluginUnionLiveEvent, and
 * pluginEventConsume hands such events to the component's componentOnClick.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import com.duowan.mobile.entlive.events.PluginUnionLiveEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class AdRedPacketWordComponent$$EventBinder extends EventProxy<AdRedPacketWordComponent>
{
  public AdRedPacketWordComponent$$EventBinder()
  {
  }

  @Override
  public void bindEvent(AdRedPacketWordComponent target)
  {
    // The compareAndSet lets only the first bindEvent call subscribe; later calls return at once,
    // so no duplicate subscription is added.
    if(!this.invoke.compareAndSet(false, true))
      return;

    this.target = target;
    // The subscription is made only when the bus exists and is an EventCenter; otherwise the
    // target is stored but nothing is subscribed.
    if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
      this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(PluginUnionLiveEvent.class, true, true)
        .subscribe(this.mPluginConsumer));
    }
  }

  public void pluginEventConsume(Object instance)
  {
    // Objects that are not PluginUnionLiveEvent, or that arrive while invoke is false, are
    // ignored.
    if(invoke.get() && instance instanceof PluginUnionLiveEvent)
      ((AdRedPacketWordComponent)target).componentOnClick((PluginUnionLiveEvent)instance);
  }
}
