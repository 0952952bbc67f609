/*
 * Connects MobileLiveReplayLeaveActivity to its events. bindEvent subscribes ReplayInfosEvent and
 * RequestDetailUserInfoEvent on the default EventCenter, and LeaveReplayQueryEvent on the
 * plugin_pluginunionlive bus. The consume methods pass matching objects to the activity's handlers
 * only while invoke is set.
 */
package com.yy.mobile.ui.mobilelive;

import com.duowan.mobile.entlive.events.LeaveReplayQueryEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReplayInfosEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;

public class MobileLiveReplayLeaveActivity$$EventBinder extends EventProxy<MobileLiveReplayLeaveActivity>{
  public void projectEventConsume(Object obj){
    if (invoke.get()) {
      if (obj instanceof ReplayInfosEvent) {
      ((MobileLiveReplayLeaveActivity) target).onGetReplayInfos((ReplayInfosEvent) obj);
      }
      if (obj instanceof RequestDetailUserInfoEvent) {
      ((MobileLiveReplayLeaveActivity) target).onRequestDetailUserInfo((RequestDetailUserInfoEvent) obj);
      }
    }
  }
  public void pluginEventConsume(Object obj){
    if (invoke.get()) {
      if (obj instanceof LeaveReplayQueryEvent) {
      ((MobileLiveReplayLeaveActivity) target).onQueryLeaveReplayInfo((LeaveReplayQueryEvent) obj);
      }
    }
  }
  @Override
  public void bindEvent(MobileLiveReplayLeaveActivity targetParam){
    // Binding happens once per true state of invoke. Repeat calls while bound are ignored, so
    // handlers are never subscribed twice.
    if (invoke.compareAndSet(false, true)) {
      target = targetParam;
      mSniperDisposableList.add(EventCenter.getDefault().register(ReplayInfosEvent.class, true, true).subscribe(mProjectConsumer));
      // This registration passes false as its third flag, while the other two pass true.
      mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
      // The plugin subscription is made only if the named bus exists and is an EventCenter.
      // Otherwise this binder never delivers LeaveReplayQueryEvent to onQueryLeaveReplayInfo.
      if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
      mSniperDisposableList.add(((com.yy.mobile.EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(LeaveReplayQueryEvent.class, true, true).subscribe(mPluginConsumer));
      }
    }
  }
}
