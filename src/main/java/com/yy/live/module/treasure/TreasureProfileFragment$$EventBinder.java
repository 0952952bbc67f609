/*
 * Connects TreasureProfileFragment to the event center. Binding subscribes to two event types, and
 * each delivered event goes to the fragment's matching handler. Events that arrive while the
 * binder is not bound are dropped.
 */
package com.yy.live.module.treasure;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupInfoEvent;

public class TreasureProfileFragment$$EventBinder extends EventProxy<TreasureProfileFragment>
{
    @Override
    public void projectEventConsume(Object s) {
        if (invoke.get()) {
            if (s instanceof TreasureGroupInfoEvent) {
                target.onQueryTreasureGroupInfo(((TreasureGroupInfoEvent) s));
            }
            if (s instanceof RequestProfileEvent) {
                target.onRequestProfile(((RequestProfileEvent) s));
            }
        }
    }

    @Override
    public void bindEvent(TreasureProfileFragment target) {
        // compareAndSet lets only the first bind take effect, so repeated calls do not register
        // duplicate subscriptions; target is stored before the subscriptions are made.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(TreasureGroupInfoEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestProfileEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
