/*
 * Connects TreasureModule to two event buses: thirteen event types from the default EventCenter
 * flow through mProjectConsumer to projectEventConsume, and two types from the bus named
 * "plugin_pluginunionlive" flow through mPluginConsumer to pluginEventConsume. Each consume method
 * tests the event's class against its list and calls the matching TreasureModule handler. Every
 * subscription is added to mSniperDisposableList, and the invoke flag gates both subscribing and
 * delivery.
 */
package com.yy.live.module.treasure;

import com.duowan.mobile.entlive.events.HideOtherTipsEvent;
import com.duowan.mobile.entlive.events.FollowResultEvent;
import com.duowan.mobile.entlive.events.ClearScreenEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.MicQueueUpdateEvent;
import com.yy.mobile.plugin.main.events.AllTloveAnchorEvent;
import com.yy.mobile.plugin.main.events.AnchorRoomIdQueryEvent;
import com.yy.mobile.plugin.main.events.TreasureOverDueEvent;
import com.yy.mobile.plugin.main.events.LoveAddPointNotifyEvent;
import com.yy.mobile.plugin.main.events.LumMaiPushEvent;
import com.yy.mobile.plugin.main.events.MobPushEvent;
import com.yy.mobile.plugin.main.events.TreasureFirstSignInEvent;
import com.yy.mobile.plugin.main.events.OpenTreasureEvent;
import com.yy.mobile.plugin.main.events.TrueLoveClickEvent;

public class TreasureModule$$EventBinder extends EventProxy<TreasureModule> {
  @Override
  public void bindEvent(TreasureModule target) {
    // Only the call that flips invoke from false to true stores the target and subscribes; a
    // second bindEvent before unbinding changes nothing.
    if(invoke.compareAndSet(false, true)) {
      this.target = target;
      
      // This is the only default-bus registration here that passes false as its last argument.
      mSniperDisposableList.add(EventCenter.getDefault().register(AnchorRoomIdQueryEvent.class, true, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(OpenTreasureEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(TrueLoveClickEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(AllTloveAnchorEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MobPushEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(LumMaiPushEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(TreasureFirstSignInEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(TreasureOverDueEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(LoveAddPointNotifyEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(ClearScreenEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(MicQueueUpdateEvent.class, true, true).subscribe(mProjectConsumer));
      // The plugin bus is looked up by name and used only if it exists and is an EventCenter;
      // otherwise FollowResultEvent is silently not subscribed.
      if(EventApi.getPluginBus("plugin_pluginunionlive") !=null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
        mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(FollowResultEvent.class, true, false).subscribe(mPluginConsumer));
      }
      // The same lookup and check are repeated on their own for HideOtherTipsEvent, so either
      // subscription can be skipped.
      if(EventApi.getPluginBus("plugin_pluginunionlive") !=null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
        mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(HideOtherTipsEvent.class, true, true).subscribe(mPluginConsumer));
      }
      
    }
  }
  /**
   * The checks are separate ifs rather than else-if, so an object matching several listed types
   * reaches each matching handler in the order written here.
   */
  public void projectEventConsume(Object o) {
    // Events delivered while invoke is false are dropped without reaching the target.
    if(invoke.get()) {
      
      if(o instanceof AnchorRoomIdQueryEvent) {
        ((TreasureModule)target).onQueryAnchorRoomId((AnchorRoomIdQueryEvent)o);
      }
      if(o instanceof OpenTreasureEvent) {
        ((TreasureModule)target).openTreasure((OpenTreasureEvent)o);
      }
      if(o instanceof TrueLoveClickEvent) {
        ((TreasureModule)target).onTrueLoveClick((TrueLoveClickEvent)o);
      }
      if(o instanceof JoinChannelSuccessEvent) {
        ((TreasureModule)target).onJoinChannelSuccess((JoinChannelSuccessEvent)o);
      }
      if(o instanceof AllTloveAnchorEvent) {
        ((TreasureModule)target).onAllTloveAnchor((AllTloveAnchorEvent)o);
      }
      if(o instanceof MobPushEvent) {
        ((TreasureModule)target).onQueryMobPushRsp((MobPushEvent)o);
      }
      if(o instanceof LumMaiPushEvent) {
        ((TreasureModule)target).onQueryLumMaiPushRsp((LumMaiPushEvent)o);
      }
      if(o instanceof TreasureFirstSignInEvent) {
        ((TreasureModule)target).onQueryTreasureFirstSignIn((TreasureFirstSignInEvent)o);
      }
      // LeaveChannelEvent is handled by leaveCurrentChannel.
      if(o instanceof LeaveChannelEvent) {
        ((TreasureModule)target).leaveCurrentChannel((LeaveChannelEvent)o);
      }
      if(o instanceof TreasureOverDueEvent) {
        ((TreasureModule)target).onQueryIsTLOverDue((TreasureOverDueEvent)o);
      }
      if(o instanceof LoveAddPointNotifyEvent) {
        ((TreasureModule)target).onQueryLoveAddPointNotify((LoveAddPointNotifyEvent)o);
      }
      // ClearScreenEvent is handled by onSwipeLandScape, so trace clear-screen behaviour there.
      if(o instanceof ClearScreenEvent) {
        ((TreasureModule)target).onSwipeLandScape((ClearScreenEvent)o);
      }
      if(o instanceof MicQueueUpdateEvent) {
        ((TreasureModule)target).updateCurrentChannelMicQueue((MicQueueUpdateEvent)o);
      }
      
    }
  }
  /**
   * Receives only what the plugin-bus subscriptions deliver, under the same invoke gate as
   * projectEventConsume.
   */
  public void pluginEventConsume(Object o) {
    if(invoke.get()) {
      
      if(o instanceof FollowResultEvent) {
        ((TreasureModule)target).onFollowResult((FollowResultEvent)o);
      }
      if(o instanceof HideOtherTipsEvent) {
        ((TreasureModule)target).onHideOtherTips((HideOtherTipsEvent)o);
      }
      
    }
  }
}
