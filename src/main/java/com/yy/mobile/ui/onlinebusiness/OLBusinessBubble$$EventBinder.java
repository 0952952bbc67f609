/*
 * Forwards each GiftIconStateChangeEvent from the default EventCenter to the bound
 * OLBusinessBubble's onGiftStateIconChangeNotify, and ignores events until bindEvent has run.
 */
package com.yy.mobile.ui.onlinebusiness;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GiftIconStateChangeEvent;

public class OLBusinessBubble$$EventBinder extends EventProxy<OLBusinessBubble>  {
    public void projectEventConsume(Object event) {
                if (!invoke.get()) return;
                if (event instanceof GiftIconStateChangeEvent) {
                   ((OLBusinessBubble) target).onGiftStateIconChangeNotify((GiftIconStateChangeEvent) event);
                }
    }

    @Override
    public void bindEvent(OLBusinessBubble target) {
        // compareAndSet lets only the first bind call store the target and subscribe, so repeated
        // binds add no duplicate subscriptions.
        if (invoke.compareAndSet(false, true))
          {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(GiftIconStateChangeEvent.class, true, true).subscribe(mProjectConsumer));
          }

    }
}
