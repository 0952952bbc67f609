/*
 * Forwards NeedRecordResponseEvent and LiveOverAchievementEvent from EventCenter to the matching
 * handlers of the bound MobileLiveLeaveActivity. bindEvent stores the target and subscribes to
 * both types one time. projectEventConsume ignores events while the invoke flag is false.
 */
package com.yy.mobile.ui.mobilelive;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.NeedRecordResponseEvent;
import com.yy.mobile.plugin.main.events.LiveOverAchievementEvent;

public class MobileLiveLeaveActivity$$EventBinder extends EventProxy<MobileLiveLeaveActivity> {
    @Override
    public void projectEventConsume(Object eventObject) {
        if (invoke.get()) {
            if (eventObject instanceof NeedRecordResponseEvent) {
                target.isNeedRecordResponse((NeedRecordResponseEvent) eventObject);
            }
            // The two checks are independent, so an event reaches every handler whose type it is
            // an instance of.
            if (eventObject instanceof LiveOverAchievementEvent) {
                target.onGetLiveOverAchievement((LiveOverAchievementEvent) eventObject);
            }
        }
    }

    @Override
    public void bindEvent(MobileLiveLeaveActivity targetForBind) {
        // Only the first successful call subscribes, so later calls add no further subscriptions
        // while the flag stays true.
        if (invoke.compareAndSet(false, true)) {
            target = targetForBind;
            mSniperDisposableList.add(EventCenter.getDefault().register(NeedRecordResponseEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LiveOverAchievementEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
