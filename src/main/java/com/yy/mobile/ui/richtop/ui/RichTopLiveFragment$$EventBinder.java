/*
 * Connects a RichTopLiveFragment to two event buses. bindEvent stores the fragment as target. It
 * subscribes the project consumer to channel-join, profile and noble-query events on the default
 * EventCenter, and the plugin consumer to rich-top result and error events on the bus named
 * plugin_pluginunionlive. Each consume method tests the event's type and calls the matching
 * fragment handler, but only while the inherited invoke flag is true. bindEvent must run before
 * any event reaches the fragment, since it sets both the flag and the target.
 */
package com.yy.mobile.ui.richtop.ui;

public class RichTopLiveFragment$$EventBinder extends com.yy.android.sniper.api.event.EventProxy<com.yy.mobile.ui.richtop.ui.RichTopLiveFragment>  {

  @Override
  public void projectEventConsume(Object o) {
    // Events that arrive while invoke is false are ignored, so no handler runs before bindEvent
    // has set target.
    if(invoke . get()){
      // These are separate if statements, not else-if, so an object matching more than one type
      // would reach every matching handler.
      if (o instanceof com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) {
        ((com.yy.mobile.ui.richtop.ui.RichTopLiveFragment) target).onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) o);
      }
      if (o instanceof com.yy.mobile.plugin.main.events.RequestProfileEvent) {
        ((com.yy.mobile.ui.richtop.ui.RichTopLiveFragment) target).onRequestProfile((com.yy.mobile.plugin.main.events.RequestProfileEvent) o);
      }
      if (o instanceof com.yy.mobile.plugin.main.events.NobleInfoQueryEvent) {
        ((com.yy.mobile.ui.richtop.ui.RichTopLiveFragment) target).onQueryNobleInfoByUids((com.yy.mobile.plugin.main.events.NobleInfoQueryEvent) o);
      }
    }
  }

  @Override
  public void pluginEventConsume(Object o) {
    if(invoke . get()){
      if (o instanceof com.duowan.mobile.entlive.events.RichTopLiveEvent) {
        ((com.yy.mobile.ui.richtop.ui.RichTopLiveFragment) target).onQueryRichTopLive((com.duowan.mobile.entlive.events.RichTopLiveEvent) o);
      }
      if (o instanceof com.duowan.mobile.entlive.events.RichTopQueryErrorEvent) {
        ((com.yy.mobile.ui.richtop.ui.RichTopLiveFragment) target).onQueryRichTopError((com.duowan.mobile.entlive.events.RichTopQueryErrorEvent) o);
      }
    }
  }


  @Override
  public void bindEvent(com.yy.mobile.ui.richtop.ui.RichTopLiveFragment target) {
    // compareAndSet lets registration happen only once: a second bindEvent while the flag is
    // already true does nothing, so subscriptions are not doubled.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent.class, true, true)
              .subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.RequestProfileEvent.class, true, true)
              .subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.NobleInfoQueryEvent.class, true, true)
              .subscribe(mProjectConsumer));
      // The plugin bus is looked up by name and used only if it exists and is an EventCenter.
      // Otherwise the fragment gets no rich-top result or error events, though the three project
      // events are still bound.
      if(com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && 
                                com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter){
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).
                  register(com.duowan.mobile.entlive.events.RichTopLiveEvent.class, true, true)
                  .subscribe(mPluginConsumer));
      }
      if(com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && 
                                com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter){
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).
                  register(com.duowan.mobile.entlive.events.RichTopQueryErrorEvent.class, true, true)
                  .subscribe(mPluginConsumer));
      }
    }
  }


}
