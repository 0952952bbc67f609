/*
 * Routes each DialogCloseEvent from the default EventCenter bus to the fragment's closeActWindow,
 * but only while the invoke flag is set.
 */
package com.yy.mobile.ui.turntable.guide;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.DialogCloseEvent;

public class TurnTableGuideDialogFragment$$EventBinder extends EventProxy<TurnTableGuideDialogFragment> {
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof DialogCloseEvent) {
                target.closeActWindow((DialogCloseEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(TurnTableGuideDialogFragment target) {
        // Only the first call while the flag is false stores the target and subscribes, so binding
        // again adds no duplicate subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(DialogCloseEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
