/*
 * Delivers QueryRecordListInfoEvent instances from EventCenter to the bound AnchorReplayFragment's
 * onQueryRecordListInfo. bindEvent stores the target and subscribes one time. projectEventConsume
 * drops events while the invoke flag is false.
 */
package com.yy.mobile.ui.mobilelive;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.QueryRecordListInfoEvent;

/**
 * Sends QueryRecordListInfoEvent from EventCenter to AnchorReplayFragment while it is bound.
 */
public class AnchorReplayFragment$$EventBinder extends EventProxy<AnchorReplayFragment> {
    @Override
    public void projectEventConsume(Object eventObject) {
        if (invoke.get()) {
            if (eventObject instanceof QueryRecordListInfoEvent) {
                target.onQueryRecordListInfo((QueryRecordListInfoEvent) eventObject);
            }
        }
    }

    @Override
    public void bindEvent(AnchorReplayFragment targetForBind) {
        // compareAndSet lets only the first call succeed while the flag is true, so a repeated
        // call neither replaces the target nor adds a second subscription.
        if (invoke.compareAndSet(false, true)) {
            target = targetForBind;
            mSniperDisposableList.add(EventCenter.getDefault().register(QueryRecordListInfoEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
