/*
 * Routes bus events to a CustomFunctionComponent: bindEvent subscribes this proxy's consumers to
 * five event types on the default EventCenter and, when present, to one event type on the "Live"
 * plugin bus. Each delivered object then reaches projectEventConsume or pluginEventConsume, which
 * pick the component method by the event's runtime type. The inherited invoke flag is shared
 * state: it gates binding and also gates every dispatch.
 */
package com.yy.mobile.ui.profile;

import com.yy.android.sniper.api.event.EventProxy;

public class CustomFunctionComponent$$EventBinder extends EventProxy<CustomFunctionComponent> {
  @Override
  public void bindEvent(CustomFunctionComponent target) {
    // compareAndSet lets only the first call while invoke is false subscribe, so repeated
    // bindEvent calls never add duplicate subscriptions to mSniperDisposableList.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.sdkwrapper.yylive.media.event.AnchorStopPreviewEvent.class, true, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.AnchorStopLiveBroadEvent.class, true, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.sdkwrapper.yylive.media.event.VideoViewerLossEvent.class, true, true).subscribe(mProjectConsumer));
      // The plugin registration happens only when a "Live" bus exists and is an EventCenter;
      // otherwise VideoPlayDelayEvent never reaches the component and its playDelay stays at its
      // initial value.
      if(com.yy.android.sniper.api.event.EventApi.getPluginBus("Live")!=null&&com.yy.android.sniper.api.event.EventApi.getPluginBus("Live") instanceof com.yy.mobile.EventCenter){
      mSniperDisposableList.add(((com.yy.mobile.EventCenter)com.yy.android.sniper.api.event.EventApi.getPluginBus("Live")).register(com.yy.mobile.sdkwrapper.yylive.media.event.VideoPlayDelayEvent.class, true, false).subscribe(mPluginConsumer));
      }
    }
  }

  @Override
  public void projectEventConsume(Object o) {
    // Events that arrive while invoke is false are dropped without reaching the target.
    if (invoke.get()) {
      if (o instanceof com.yy.mobile.sdkwrapper.yylive.media.event.AnchorStopPreviewEvent) {
        ((CustomFunctionComponent) target).onAnchorStopPreview((com.yy.mobile.sdkwrapper.yylive.media.event.AnchorStopPreviewEvent)o);
      }
      if (o instanceof com.yy.mobile.plugin.main.events.AnchorStopLiveBroadEvent) {
        ((CustomFunctionComponent) target).recAnchorStopLiveBroadEvent((com.yy.mobile.plugin.main.events.AnchorStopLiveBroadEvent)o);
      }
      if (o instanceof com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) {
        ((CustomFunctionComponent) target).onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent)o);
      }
      if (o instanceof com.yy.mobile.plugin.main.events.LeaveChannelEvent) {
        ((CustomFunctionComponent) target).leaveCurrentChannel((com.yy.mobile.plugin.main.events.LeaveChannelEvent)o);
      }
      if (o instanceof com.yy.mobile.sdkwrapper.yylive.media.event.VideoViewerLossEvent) {
        ((CustomFunctionComponent) target).onVideoViewerLossNotifyInfo((com.yy.mobile.sdkwrapper.yylive.media.event.VideoViewerLossEvent)o);
      }
    }
  }

  @Override
  public void pluginEventConsume(Object o) {
    // Same invoke gate as projectEventConsume, for the one event type subscribed on the plugin
    // bus.
    if (invoke.get()) {
      if (o instanceof com.yy.mobile.sdkwrapper.yylive.media.event.VideoPlayDelayEvent) {
        ((CustomFunctionComponent) target).onVideoPlayDelayInfo((com.yy.mobile.sdkwrapper.yylive.media.event.VideoPlayDelayEvent)o);
      }
    }
  }
}
