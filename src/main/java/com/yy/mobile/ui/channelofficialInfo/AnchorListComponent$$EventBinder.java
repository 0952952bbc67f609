/*
 * Routes events from the shared EventCenter to the four handler methods of an AnchorListComponent.
 * bindEvent registers one subscription per event type, each feeding the inherited project
 * consumer, and projectEventConsume picks the handler by the event's runtime type. The inherited
 * invoke flag, set while binding, gates every dispatch.
 */
package com.yy.mobile.ui.channelofficialInfo;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.AnchorListResponseEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.UnSubscribeResultEvent;

public class AnchorListComponent$$EventBinder extends EventProxy<AnchorListComponent> {
  public void projectEventConsume(final Object evt) {
    // Drops events while invoke is false, so no handler runs on a component that is not bound.
    if (!invoke.get()) {
        return;
    }
    // These are separate ifs rather than else-if, so an event that matched several checked types
    // would reach each matching handler.
    if (evt instanceof AnchorListResponseEvent) {
      ((AnchorListComponent) target).onReqAnchorListRsp((AnchorListResponseEvent)evt);
    }
    if (evt instanceof SubscribeResultEvent) {
      ((AnchorListComponent) target).onSubscribeResult((SubscribeResultEvent)evt);
    }
    if (evt instanceof UnSubscribeResultEvent) {
      ((AnchorListComponent) target).onUnSubscribeResult((UnSubscribeResultEvent)evt);
    }
    if (evt instanceof BookAnchorBatchResultEvent) {
      ((AnchorListComponent) target).onQueryBookAnchorBatchResult((BookAnchorBatchResultEvent)evt);
    }
  }

  @Override
  public void bindEvent(final AnchorListComponent target) {
    // compareAndSet turns a repeated bindEvent call on a bound proxy into a no-op, so the four
    // subscriptions are never registered twice.
    if (invoke.compareAndSet(false, true)) {
      // target is stored before any subscription exists, so the first delivered event already has
      // a component to call.
      this.target = target;
      mSniperDisposableList.add(EventCenter.getDefault().register(AnchorListResponseEvent.class, true, false)
                              .subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(SubscribeResultEvent.class, true, true)
                              .subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(UnSubscribeResultEvent.class, true, false)
                              .subscribe(mProjectConsumer));
      mSniperDisposableList.add(EventCenter.getDefault().register(BookAnchorBatchResultEvent.class, true, true)
                              .subscribe(mProjectConsumer));
    }
  }
}
