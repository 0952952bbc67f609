/*
 * Routes RequestDetailUserInfoEvent from the default EventCenter to
 * TreasureIntroduceFragment.onRequestDetailUserInfo: bindEvent stores the fragment and subscribes,
 * and projectEventConsume forwards matching events only while invoke is set.
 */
package com.yy.live.module.treasure;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;

public class TreasureIntroduceFragment$$EventBinder extends EventProxy<TreasureIntroduceFragment> {
  @SuppressWarnings("unchecked")
  public void bindEvent(TreasureIntroduceFragment target) {
    // Only the call that flips invoke from false to true stores the target and subscribes, so a
    // repeated bind adds no duplicate subscription.
    if(invoke.compareAndSet(false, true)) {
      this.target = target;
      
      mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
      
    }
  }
  @Override
  @SuppressWarnings("unchecked")
  public void projectEventConsume(Object o) {
    if(invoke.get()) {
      
      if(o instanceof RequestDetailUserInfoEvent) {
        ((TreasureIntroduceFragment)target).onRequestDetailUserInfo((RequestDetailUserInfoEvent)o);
      }
      
    }
  }
}
