/*
 * Connects NobleCoreImpl to the event center. bindEvent subscribes to ProtocolReceivedEvent, and
 * projectEventConsume forwards each such event to the target's onReceive while the invoke flag is
 * set.
 */
package com.yy.live.module.noble.core;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ProtocolReceivedEvent;

public class NobleCoreImpl$$EventBinder extends EventProxy<NobleCoreImpl> {
    public void projectEventConsume(Object event) {
        if (!invoke.get()) {
            return;
        }
        if (event instanceof ProtocolReceivedEvent) {
            ((NobleCoreImpl) target).onReceive((ProtocolReceivedEvent) event);
        }
    }

    @Override
    public void bindEvent(NobleCoreImpl t) {
        // compareAndSet makes repeated binds a no-op, so only one subscription is ever added.
        if (!invoke.compareAndSet(false, true)) {
            return;
        }
        target = t;
        mSniperDisposableList.add(EventCenter.getDefault().register(ProtocolReceivedEvent.class, true, false).subscribe(mProjectConsumer));
    }
}
