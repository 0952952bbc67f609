/*
 * Routes event-bus events of four types to the handler methods of a TreasureCardFragment.
 * bindEvent subscribes the shared mProjectConsumer to each event type on EventCenter's default
 * instance and keeps every returned disposable in mSniperDisposableList. projectEventConsume then
 * dispatches each delivered event to the matching handler by its runtime type.
 */
package com.yy.live.module.treasure;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupInfoEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupUserInfoErrorEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupUserInfoEvent;

public class TreasureCardFragment$$EventBinder extends
    EventProxy<TreasureCardFragment> {

  @Override
  public void projectEventConsume(Object event) {
    // Events that arrive while invoke is false are dropped, so nothing reaches a target before
    // bindEvent has set one.
    if (invoke.get()) {
      if (event instanceof TreasureGroupInfoEvent) {
        (target).onQueryTreasureGroupInfo((TreasureGroupInfoEvent) event);
      }
      if (event instanceof TreasureGroupUserInfoEvent) {
        (target).onQueryTreasureGroupUserInfo((TreasureGroupUserInfoEvent) event);
      }
      if (event instanceof LoginSucceedEvent) {
        (target).onLoginSucceed((LoginSucceedEvent) event);
      }
      if (event instanceof TreasureGroupUserInfoErrorEvent) {
        (target).onQueryTreasureGroupUserInfoError((TreasureGroupUserInfoErrorEvent) event);
      }
    }
  }

  @Override
  public void bindEvent(TreasureCardFragment target) {
    // compareAndSet lets binding happen only once while invoke stays true, so a repeated bindEvent
    // adds no duplicate subscriptions and keeps the first target.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      mSniperDisposableList.add(EventCenter.getDefault().register(TreasureGroupInfoEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(TreasureGroupUserInfoEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(TreasureGroupUserInfoErrorEvent.class, true, true).subscribe(mProjectConsumer));
    }
  }
}
