/*
 * Routes events from two buses to a MobileLiveReplayActivity. bindEvent stores the activity as
 * target and subscribes two event types on the default EventCenter to mProjectConsumer. It
 * subscribes four more on the bus named plugin_pluginunionlive to mPluginConsumer, and keeps every
 * subscription in mSniperDisposableList. The two consume methods test each incoming object against
 * those types and call the matching handler on the target. They act only while the invoke flag is
 * true, which bindEvent sets, so bindEvent has to run before any handler can be reached.
 */
package com.yy.mobile.ui.mobilelive;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChatTouchReleaseEvent;
import com.yy.mobile.plugin.main.events.ShowScreenElementsEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.event.HideLoadingViewEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.event.ReplayErrorEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.event.ReplayStateEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.event.ReplayUpdateEvent;

public class MobileLiveReplayActivity$$EventBinder extends EventProxy<MobileLiveReplayActivity>{
  /**
   * Each type is tested with its own if rather than else-if, so every matching branch runs. Once
   * invoke is false the object is dropped without reaching the activity.
   */
  public void projectEventConsume(Object obj){
    if (invoke.get()) {
      if (obj instanceof ShowScreenElementsEvent) {
      ((MobileLiveReplayActivity) target).onShowScreenElementsView((ShowScreenElementsEvent) obj);
      }
      if (obj instanceof ChatTouchReleaseEvent) {
      ((MobileLiveReplayActivity) target).onTouchPublicChat((ChatTouchReleaseEvent) obj);
      }
    }
  }
  /**
   * ReplayErrorEvent and ReplayStateEvent both go to receiveVideoAreaClickEventArgs. The overload
   * is picked by the static type of the cast.
   */
  public void pluginEventConsume(Object obj){
    if (invoke.get()) {
      if (obj instanceof ReplayErrorEvent) {
      ((MobileLiveReplayActivity) target).receiveVideoAreaClickEventArgs((ReplayErrorEvent) obj);
      }
      if (obj instanceof ReplayUpdateEvent) {
      ((MobileLiveReplayActivity) target).receiveUpdateEventArgs((ReplayUpdateEvent) obj);
      }
      if (obj instanceof HideLoadingViewEvent) {
      ((MobileLiveReplayActivity) target).receiveHideLoadingViewEventArgs((HideLoadingViewEvent) obj);
      }
      if (obj instanceof ReplayStateEvent) {
      ((MobileLiveReplayActivity) target).receiveVideoAreaClickEventArgs((ReplayStateEvent) obj);
      }
    }
  }
  @Override
  public void bindEvent(MobileLiveReplayActivity targetParam){
    // compareAndSet lets only the first call bind. A second call while invoke is already true
    // neither replaces target nor adds duplicate subscriptions.
    if (invoke.compareAndSet(false, true)) {
      target = targetParam;
      mSniperDisposableList.add(EventCenter.getDefault().register(ShowScreenElementsEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(ChatTouchReleaseEvent.class, true, true).subscribe(mProjectConsumer));
      // The named plugin bus is looked up again for each registration and used only when it is an
      // EventCenter. If the lookup returns null or another type, these four subscriptions are
      // skipped and the two default-bus ones still apply.
      if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
      mSniperDisposableList.add(((com.yy.mobile.EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ReplayErrorEvent.class, true, false).subscribe(mPluginConsumer));
      }
      if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
      mSniperDisposableList.add(((com.yy.mobile.EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ReplayUpdateEvent.class, true, false).subscribe(mPluginConsumer));
      }
      if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
      mSniperDisposableList.add(((com.yy.mobile.EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(HideLoadingViewEvent.class, true, false).subscribe(mPluginConsumer));
      }
      if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
      mSniperDisposableList.add(((com.yy.mobile.EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ReplayStateEvent.class, true, false).subscribe(mPluginConsumer));
      }
    }
  }
}
