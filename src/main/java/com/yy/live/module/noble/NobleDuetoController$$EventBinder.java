/*
 * Routes events from the default EventCenter to one NobleDuetoController. bindEvent subscribes the
 * shared project consumer to two event types. projectEventConsume then casts each delivered event
 * and calls the matching handler on the bound target. Nothing is dispatched while the invoke flag
 * is false.
 */
package com.yy.live.module.noble;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.NobleGrowupCardRspEvent;

public class NobleDuetoController$$EventBinder extends EventProxy<NobleDuetoController> {

    public  void projectEventConsume(Object event) {

        // Each type check is a separate if rather than an else-if, so an event matching both
        // listed types would reach both handlers.
        if (invoke.get()) {
            if (event instanceof NobleGrowupCardRspEvent) {
                ((NobleDuetoController)target).onNobelGrowupCardRsp((NobleGrowupCardRspEvent)event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                ((NobleDuetoController)target).onJoinChannelSuccess((JoinChannelSuccessEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(NobleDuetoController target) {

        // compareAndSet lets only the first bindEvent call store the target and subscribe; later
        // calls leave the first target and subscriptions in place until invoke is cleared again.
        if (invoke.compareAndSet(false, true)) {
             this.target = target;
             // Each subscription is kept in mSniperDisposableList so the subscriptions can be
             // disposed together.
             mSniperDisposableList.add(EventCenter.getDefault().register(NobleGrowupCardRspEvent.class, true, true).subscribe(mProjectConsumer));
             mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
