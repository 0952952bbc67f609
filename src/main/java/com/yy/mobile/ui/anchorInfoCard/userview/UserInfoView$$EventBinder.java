/*
 * Binds a UserInfoView to two event buses. AnchorRoomIdEvent from the default EventCenter goes to
 * onQueryAnchorRoomId, and ShowedMedalRspEvent from the plugin bus goes to onPQueryShowedMedalRsp.
 * Both consumers check the invoke flag that bindEvent sets, so nothing is delivered before
 * binding.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import com.duowan.mobile.entlive.events.ShowedMedalRspEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AnchorRoomIdEvent;

 public class UserInfoView$$EventBinder extends EventProxy<UserInfoView> { 
  public void pluginEventConsume(Object targetEvent) { 
      // While invoke is false the event is dropped, so the view never receives a medal reply
      // unless it is bound.
      if (invoke.get()&&targetEvent instanceof ShowedMedalRspEvent) { 
        ((UserInfoView)target).onPQueryShowedMedalRsp((ShowedMedalRspEvent) targetEvent); 
      }  } public void projectEventConsume(Object targetEvent) { 
      // Same guard for the project bus: room id replies reach the view only while invoke is true.
      if (invoke.get()&&targetEvent instanceof AnchorRoomIdEvent) { 
        ((UserInfoView)target).onQueryAnchorRoomId((AnchorRoomIdEvent) targetEvent); 
      }  } 
    /** 
     * bind method 
     * 
     * @param target 
     */ 
    @Override
     public void bindEvent(UserInfoView target) { 
        // compareAndSet lets only the first call bind. A second call while invoke is still true
        // registers nothing and keeps the first target, so subscriptions are never duplicated.
        if (invoke.compareAndSet(false,true)) { 
          // The target is stored before subscribing, so a consumer never sees a null target. Each
          // subscription is kept in mSniperDisposableList.
          this.target = target;mSniperDisposableList
          .add(EventCenter.getDefault().register(AnchorRoomIdEvent.class, true, false).subscribe(mProjectConsumer));
          // The medal response subscription is added only when the plugin bus exists and is an
          // EventCenter; otherwise medal replies for other users never reach the view.
          if (EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
              .register(ShowedMedalRspEvent.class, true, true).subscribe(mPluginConsumer));
          } 
    }  } 
}
