/*
 * Forwards bus events to a CommonWebPopupComponent. bindEvent subscribes once to
 * CloseTaskWebDialogEvent and keeps the subscription in mSniperDisposableList. projectEventConsume
 * then passes each matching event to onCloseTaskWebDialog, but only while invoke is set.
 */
package com.yy.mobile.ui.utils;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.CloseTaskWebDialogEvent;

public class CommonWebPopupComponent$$EventBinder extends EventProxy<CommonWebPopupComponent> {
    public void projectEventConsume(Object arg) {
        if (!invoke.get()) {
            return;
        }

        if (arg instanceof CloseTaskWebDialogEvent) {
            ((CommonWebPopupComponent) target).onCloseTaskWebDialog((CloseTaskWebDialogEvent) arg);
            return;
        }

    }

    @Override
    public void bindEvent(CommonWebPopupComponent target) {
        // compareAndSet makes a second bindEvent call do nothing, so the component never gets two
        // subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(CloseTaskWebDialogEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
