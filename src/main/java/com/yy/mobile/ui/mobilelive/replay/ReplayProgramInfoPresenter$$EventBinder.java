/*
 * Connects a ReplayProgramInfoPresenter to the event center. bindEvent subscribes one shared
 * consumer to six event classes and keeps each subscription in the disposable list.
 * projectEventConsume forwards each incoming event to the matching presenter handler. The invoke
 * flag gates both methods: binding happens only when the flag flips from false to true, and events
 * are dropped while it is false. The presenter creates this binder in onEventBind and releases it
 * through unBindEvent in onEventUnBind.
 */
package com.yy.mobile.ui.mobilelive.replay;

import com.yy.android.sniper.api.event.EventProxy;

public class ReplayProgramInfoPresenter$$EventBinder extends EventProxy<ReplayProgramInfoPresenter> {
  public void projectEventConsume(Object object) {
      // Events are delivered only while bound. The checks below are independent ifs, so an object
      // matching several types would reach each matching handler.
      if (invoke.get()) {
      if(object instanceof com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent){
         ((ReplayProgramInfoPresenter)target).onRequestDetailUserInfo(((com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent)object));
      }
      if(object instanceof com.yy.mobile.plugin.main.events.ReplayViewCountEvent){
         ((ReplayProgramInfoPresenter)target).notifyReplayViewCount(((com.yy.mobile.plugin.main.events.ReplayViewCountEvent)object));
      }
      if(object instanceof com.yy.mobile.plugin.main.events.AuthVListEvent){
         ((ReplayProgramInfoPresenter)target).onGetAuthVList(((com.yy.mobile.plugin.main.events.AuthVListEvent)object));
      }
      if(object instanceof com.yy.mobile.plugin.main.events.RequestProfileEvent){
         ((ReplayProgramInfoPresenter)target).onRequestProfile(((com.yy.mobile.plugin.main.events.RequestProfileEvent)object));
      }
      if(object instanceof com.yy.mobile.plugin.main.events.FansNumQuery){
         ((ReplayProgramInfoPresenter)target).onQueryFansNum(((com.yy.mobile.plugin.main.events.FansNumQuery)object));
      }
      if(object instanceof com.yy.mobile.plugin.main.events.UserFansNumRsp){
         ((ReplayProgramInfoPresenter)target).onUserFansNumRsp(((com.yy.mobile.plugin.main.events.UserFansNumRsp)object));
      }
      }
  }

  @Override
  public void bindEvent(ReplayProgramInfoPresenter t) {
    // compareAndSet makes a second bindEvent while already bound do nothing, so subscriptions are
    // never doubled.
    if (invoke.compareAndSet(false, true)) {
      target = t;
      // The third register flag is false only here. This matches onRequestDetailUserInfo being the
      // one handler whose BusEvent annotation is not marked sync.
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ReplayViewCountEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.AuthVListEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.RequestProfileEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.FansNumQuery.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.UserFansNumRsp.class, true, true).subscribe(mProjectConsumer));
    }
  }

}
