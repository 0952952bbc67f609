/*
 * Routes events from two buses to the matching handler methods of a RedPacketController. bindEvent
 * runs once per binder and stores the target. It subscribes five project event types on the
 * default EventCenter to mProjectConsumer. When the plugin bus is available, it also subscribes
 * nine red packet event types there to mPluginConsumer. projectEventConsume and pluginEventConsume
 * test an event's class and call the matching handler with the cast event, but only while the
 * inherited invoke flag is set, which bindEvent sets.
 */
package com.yy.mobile.ui.redpacket;

import com.yy.android.sniper.api.event.EventProxy;

/**
 * The target, invoke, mProjectConsumer, mPluginConsumer and mSniperDisposableList used here are
 * inherited from EventProxy.
 */
public class RedPacketController$$EventBinder extends EventProxy<com.yy.mobile.ui.redpacket.RedPacketController> {
public RedPacketController$$EventBinder() {
}

              @Override
public void projectEventConsume(Object event) {
  // Before bindEvent has run, or whenever invoke is false, incoming project events are dropped.
  if (!invoke.get()) {
    return;
  }
  
  // The type checks are separate ifs, not else-if, so an event that is an instance of several
  // listed types reaches each of their handlers.
  if (event instanceof com.yy.mobile.plugin.main.events.LeaveChannelEvent) {
    target.leaveCurrentChannel((com.yy.mobile.plugin.main.events.LeaveChannelEvent)event);
  }
  if (event instanceof com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) {
    target.onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent)event);
  }
  if (event instanceof com.yy.mobile.plugin.main.events.LoginAccountChangedEvent) {
    target.onLoginAccountChanged((com.yy.mobile.plugin.main.events.LoginAccountChangedEvent)event);
  }
  if (event instanceof com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent) {
    target.onChatEmotionComponentDismiss((com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent)event);
  }
  if (event instanceof com.yy.mobile.plugin.main.events.ShowChatInputEvent) {
    target.onShowChatInputBroadcast((com.yy.mobile.plugin.main.events.ShowChatInputEvent)event);
  }
}
      

                    @Override
public void pluginEventConsume(Object event) {
  // Same guard as projectEventConsume: plugin events are ignored while invoke is false.
  if (!invoke.get()) {
    return;
  }
  
  if (event instanceof com.duowan.mobile.entlive.events.RedPacketListRspEvent) {
    target.onGetRedPacketListRsp((com.duowan.mobile.entlive.events.RedPacketListRspEvent)event);
  }
  if (event instanceof com.duowan.mobile.entlive.events.RedPacketBroadcastEvent) {
    target.onGetRedPacketBC((com.duowan.mobile.entlive.events.RedPacketBroadcastEvent)event);
  }
  if (event instanceof com.duowan.mobile.entlive.events.GrabRedPacketRspEvent) {
    target.onGrabRedPacketRsp((com.duowan.mobile.entlive.events.GrabRedPacketRspEvent)event);
  }
  if (event instanceof com.duowan.mobile.entlive.events.PreRedPacketRspEvent) {
    target.onPreRedPacketRsp((com.duowan.mobile.entlive.events.PreRedPacketRspEvent)event);
  }
  if (event instanceof com.duowan.mobile.entlive.events.PreRedPacketErrorEvent) {
    target.onPreRedPacketReqError((com.duowan.mobile.entlive.events.PreRedPacketErrorEvent)event);
  }
  if (event instanceof com.duowan.mobile.entlive.events.GrabBroadcastEvent) {
    target.onGrabRedPacketBroadCast((com.duowan.mobile.entlive.events.GrabBroadcastEvent)event);
  }
  if (event instanceof com.duowan.mobile.entlive.events.FreeFragmentEvent) {
    target.freeSetFragment((com.duowan.mobile.entlive.events.FreeFragmentEvent)event);
  }
  // ComponentDestroyEvent is routed to receiveMsgRedPacketList.
  if (event instanceof com.duowan.mobile.entlive.events.ComponentDestroyEvent) {
    target.receiveMsgRedPacketList((com.duowan.mobile.entlive.events.ComponentDestroyEvent)event);
  }
  if (event instanceof com.duowan.mobile.entlive.events.AdRedPacketEvent) {
    target.onAdRedPacketBC((com.duowan.mobile.entlive.events.AdRedPacketEvent)event);
  }
}
                
    @Override
    public void bindEvent(com.yy.mobile.ui.redpacket.RedPacketController target) {

      // compareAndSet makes binding one-shot: a second bindEvent call, even with another target,
      // returns without resubscribing, so the first target keeps receiving events.
      if (!invoke.compareAndSet(false, true)) {
        return;
      }

      this.target = target;
      
      // Project events are registered on the default EventCenter, and each subscription's
      // disposable is added to mSniperDisposableList.
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.LeaveChannelEvent.class, true, true)
        .subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent.class, true, true)
        .subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.LoginAccountChangedEvent.class, true, true)
        .subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent.class, true, true)
        .subscribe(mProjectConsumer));
      // ShowChatInputEvent alone is registered with its last register argument false, unlike the
      // other four project events.
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ShowChatInputEvent.class, true, false)
        .subscribe(mProjectConsumer));
      // Each plugin registration looks up the plugin_pluginunionlive bus again and subscribes only
      // if that bus exists and is an EventCenter. If not, none of the nine plugin events is
      // subscribed, while the project events still are.
      if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.RedPacketListRspEvent.class, true, true)
          .subscribe(mPluginConsumer));
      }
      if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.RedPacketBroadcastEvent.class, true, true)
          .subscribe(mPluginConsumer));
      }
      if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.GrabRedPacketRspEvent.class, true, true)
          .subscribe(mPluginConsumer));
      }
      if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.PreRedPacketRspEvent.class, true, true)
          .subscribe(mPluginConsumer));
      }
      if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.PreRedPacketErrorEvent.class, true, true)
          .subscribe(mPluginConsumer));
      }
      if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.GrabBroadcastEvent.class, true, true)
          .subscribe(mPluginConsumer));
      }
      if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.FreeFragmentEvent.class, true, true)
          .subscribe(mPluginConsumer));
      }
      if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.ComponentDestroyEvent.class, true, true)
          .subscribe(mPluginConsumer));
      }
      if (com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") != null && com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive") instanceof com.yy.mobile.EventCenter) {
        // AdRedPacketEvent, like the other eight plugin events, is subscribed to mPluginConsumer
        // rather than mProjectConsumer.
        mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive")).register(com.duowan.mobile.entlive.events.AdRedPacketEvent.class, true, true)
          .subscribe(mPluginConsumer));
      }
    }
  }
