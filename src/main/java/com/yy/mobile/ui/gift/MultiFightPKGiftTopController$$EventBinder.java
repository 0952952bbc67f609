/*
 * Connects a MultiFightPKGiftTopController to five event types on the default EventCenter and
 * forwards each arriving event to the matching handler on that controller. bindEvent and
 * projectEventConsume share the invoke flag: binding flips it once, and dispatch only happens
 * while it is set. Each subscription's disposable is kept in mSniperDisposableList.
 */
package com.yy.mobile.ui.gift;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;

public class MultiFightPKGiftTopController$$EventBinder extends EventProxy<MultiFightPKGiftTopController> {
  @Override
  public void bindEvent(MultiFightPKGiftTopController target) {
    // compareAndSet makes binding one-shot: a second bindEvent call while invoke is already true
    // registers nothing, so a target never receives the same event twice.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
        mSniperDisposableList.add(EventCenter.getDefault().register(SubscribeResultEvent.class, true, false).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(UnSubscribeResultEvent.class, true, false).subscribe(mProjectConsumer));
        // The third register argument is true for exactly the three events whose handlers the
        // controller marks @BusEvent(sync = true).
        mSniperDisposableList.add(EventCenter.getDefault().register(BookAnchorBatchResultEvent.class, true, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(RequestProfileEvent.class, true, true).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, true).subscribe(mProjectConsumer));
          }
  }

  @Override
  public void projectEventConsume(Object event) {
    // Events delivered while invoke is false are dropped. Each instanceof check is independent, so
    // an event matching several types would reach every matching handler.
    if (invoke.get()) {
      if (event instanceof SubscribeResultEvent) {
        target.onSubscribeResult((SubscribeResultEvent) event);
      }
      if (event instanceof UnSubscribeResultEvent) {
        target.onUnSubscribeResult((UnSubscribeResultEvent) event);
      }
      if (event instanceof BookAnchorBatchResultEvent) {
        target.onQueryBookAnchorBatchResult((BookAnchorBatchResultEvent) event);
      }
      if (event instanceof RequestProfileEvent) {
        target.onRequestProfile((RequestProfileEvent) event);
      }
      if (event instanceof RequestDetailUserInfoEvent) {
        target.onRequestDetailUserInfo((RequestDetailUserInfoEvent) event);
      }
      }
  }
}
