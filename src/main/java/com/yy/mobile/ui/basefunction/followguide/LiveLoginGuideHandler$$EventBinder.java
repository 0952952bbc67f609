/*
 * Routes bus events to a LiveLoginGuideHandler. bindEvent stores the target and subscribes the
 * shared consumer to login-success, channel-join and channel-leave events. projectEventConsume
 * then casts each arriving event and calls the matching handler method. The invoke flag guards
 * both steps, so an event that reaches the consumer while the flag is false is dropped.
 */
package com.yy.mobile.ui.basefunction.followguide;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;

public class LiveLoginGuideHandler$$EventBinder extends EventProxy<LiveLoginGuideHandler>{

    public void projectEventConsume(Object event) {
        // The checks are separate ifs, not else-ifs, so an object that matched several of these
        // types would reach each matching handler.
        if (invoke.get()) {
            if (event instanceof LoginSucceedEvent) {
                ((LiveLoginGuideHandler)target).onLoginSucceed((LoginSucceedEvent)event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                ((LiveLoginGuideHandler)target).onJoinChannelSuccess((JoinChannelSuccessEvent)event);
            }
            if (event instanceof LeaveChannelEvent) {
                ((LiveLoginGuideHandler)target).leaveCurrentChannel((LeaveChannelEvent)event);
            }
        }
    }

    @Override
    public void bindEvent(LiveLoginGuideHandler owner) {
        // compareAndSet lets only the first call start binding while invoke is true, so a repeated
        // bindEvent adds no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = owner;
            // The two true flags are passed identically for all three event types, so every event
            // is handled the same way.
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
