/*
 * Routes RequestDetailUserInfoEvent, SubscribeResultEvent and LeaveChannelEvent from the default
 * EventCenter to one FollowGuideComponent. bindEvent stores the component and subscribes the
 * shared consumer to each type, keeping the subscriptions in mSniperDisposableList.
 * projectEventConsume casts each event and calls the matching method while invoke is true.
 */
package com.yy.mobile.ui.basefunction.followguide;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;

public class FollowGuideComponent$$EventBinder extends EventProxy<FollowGuideComponent> {

    @Override
    public void projectEventConsume(Object s) {
        if (invoke.get()) {
            if (s instanceof RequestDetailUserInfoEvent) {
                ((FollowGuideComponent)target).onRequestDetailUserInfo((RequestDetailUserInfoEvent)s);
            }
            if (s instanceof SubscribeResultEvent) {
                ((FollowGuideComponent)target).onSubscribeResult((SubscribeResultEvent)s);
            }
            if (s instanceof LeaveChannelEvent) {
                ((FollowGuideComponent)target).leaveCurrentChannel((LeaveChannelEvent)s);
            }
        }
    }

    @Override
    public void bindEvent(FollowGuideComponent s) {
        // Only a bind made while invoke is false subscribes, so a repeated onViewCreated does not
        // duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = s;
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.SubscribeResultEvent.class, true, false).subscribe(mProjectConsumer));
            // LeaveChannelEvent alone gets true as the third flag, matching its sync = true
            // handler.
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
