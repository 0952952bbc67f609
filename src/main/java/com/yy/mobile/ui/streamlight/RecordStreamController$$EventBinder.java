/*
 * Routes ReplayVideoSizeEvent from the EventCenter to a RecordStreamController's onReplayVideoSize
 * once bindEvent has run.
 */
package com.yy.mobile.ui.streamlight;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReplayVideoSizeEvent;

public class RecordStreamController$$EventBinder extends EventProxy<RecordStreamController> {
    public RecordStreamController$$EventBinder() {
    }

    @Override
    public void bindEvent(RecordStreamController target) {
        // compareAndSet makes repeated bindEvent calls register the subscription only once, until
        // the flag is cleared.
        if(this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventCenter.getDefault().register(ReplayVideoSizeEvent.class, true, true).subscribe(this.mProjectConsumer));
        }

    }

    public void projectEventConsume(Object event) {
        // Events that arrive after the flag is cleared are dropped.
        if(this.invoke.get()) {
            if(event instanceof ReplayVideoSizeEvent) {
                ((RecordStreamController)this.target).onReplayVideoSize((ReplayVideoSizeEvent)event);
            }

        }
    }
}
