/*
 * Binds a WeekStarGrabChestComponet to the default EventCenter once, guarded by invoke. Grab-chest
 * results and detailed user-info replies go to the component's matching handlers.
 * projectEventConsume dispatches by runtime type only while invoke is true.
 */
package com.yy.mobile.ui.weekstar;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.WeekStarGrabChestResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;

public class WeekStarGrabChestComponet$$EventBinder extends EventProxy<WeekStarGrabChestComponet> {
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof WeekStarGrabChestResultEvent) {
                ((WeekStarGrabChestComponet) target).onWeekStarGrabChestResult((WeekStarGrabChestResultEvent) event);
            }
            if (event instanceof RequestDetailUserInfoEvent) {
                ((WeekStarGrabChestComponet) target).onRequestDetailUserInfo((RequestDetailUserInfoEvent) event);
            }
        }
    }

    @Override
    public void bindEvent(WeekStarGrabChestComponet target) {
        // compareAndSet keeps repeated bindEvent calls, such as one from each onViewCreated, from
        // stacking subscriptions until the flag is cleared.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;

            mSniperDisposableList.add(EventCenter.getDefault().register(WeekStarGrabChestResultEvent.class, true, true).subscribe(mProjectConsumer));
            // This registration passes false as its last flag, unlike the result event above and
            // the other binder's registrations.
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
