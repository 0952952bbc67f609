/*
 * Routes bus events to an AudienceVideoLoadingController. bindEvent stores the target once and
 * subscribes to NoVideoStreamEvent on the default EventCenter. It also subscribes to
 * FirstFrameEvent and ContentRecommendEvent on two named plugin buses, but only when each bus
 * exists and is an EventCenter. The two consume methods check the shared invoke flag and forward
 * each matching event to the controller's handler for it.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.loading;

import com.duowan.mobile.entlive.events.ContentRecommendEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.EventCenter;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent;

public class AudienceVideoLoadingController$$EventBinder extends com.yy.android.sniper.api.event.EventProxy<com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController> {
  public AudienceVideoLoadingController$$EventBinder() {
  }

  /**
   * Events arriving while invoke is false are dropped, so nothing reaches a target that was never
   * bound; only NoVideoStreamEvent is forwarded here.
   */
  public void projectEventConsume(Object event) {
     if (!invoke.get()) {
        return;
      }
    if (event instanceof NoVideoStreamEvent) {
       ((com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController)target).onNoVideoStreamNotify((com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent)event);
   }
  }

  public void pluginEventConsume(Object event) {
     if (!invoke.get()) {
        return;
      }
    // The type checks are separate ifs, not else-if, and each event type maps to exactly one
    // handler.
    if (event instanceof FirstFrameEvent) {
       ((com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController)target).onFirstFrameSee((com.yy.mobile.sdkwrapper.flowmanagement.event.audience.FirstFrameEvent)event);
   }
    if (event instanceof ContentRecommendEvent) {
       ((com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController)target).showContentRecommendComponent((com.duowan.mobile.entlive.events.ContentRecommendEvent)event);
   }
  }

  @Override
  public void bindEvent(com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController object) {
    // compareAndSet makes a repeated bindEvent a no-op, so a second call neither swaps the target
    // nor adds duplicate subscriptions.
    if(invoke.compareAndSet(false, true)){
      this.target = object;
      mSniperDisposableList.add(EventCenter.getDefault().register(NoVideoStreamEvent.class, true, false).subscribe(mProjectConsumer));
      // If the bus is absent or not an EventCenter, this subscription is skipped with no error,
      // and first-frame events from it never reach the controller.
      if (EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventCenter) {
        mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("FlowRxBus")).register(FirstFrameEvent.class, true, true).subscribe(mPluginConsumer));
      }
      if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
        mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ContentRecommendEvent.class, true, true).subscribe(mPluginConsumer));
      }
    }
  }
}
