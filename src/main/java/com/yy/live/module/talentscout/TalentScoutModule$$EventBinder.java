/*
 * Subscribes a TalentScoutModule to JoinChannelSuccessEvent on the default EventCenter,
 * registering only on the first bindEvent. Each such event is passed to onJoinChannelSuccess while
 * the invoke flag is set.
 */
package com.yy.live.module.talentscout;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;

public class TalentScoutModule$$EventBinder extends EventProxy<TalentScoutModule> {
    @Override
    public void bindEvent(TalentScoutModule target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList
                    .add(EventCenter.getDefault()
                            .register(JoinChannelSuccessEvent.class, true, true)
                            .subscribe(this.mProjectConsumer));

        }
    }

    @Override
    public void projectEventConsume(Object params) {
        if (invoke.get()) {
            // Other event types are ignored.
            if (params instanceof JoinChannelSuccessEvent) {
                target.onJoinChannelSuccess((JoinChannelSuccessEvent) params);
            }
        }
    }
}
