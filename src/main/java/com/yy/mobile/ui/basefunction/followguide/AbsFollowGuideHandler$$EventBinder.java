/*
 * Routes three event types from the default EventCenter to one AbsFollowGuideHandler. bindEvent
 * stores the handler as target and subscribes the shared project consumer to each type, keeping
 * every subscription in mSniperDisposableList. projectEventConsume then casts each delivered
 * object and calls the matching handler method.
 */
package com.yy.mobile.ui.basefunction.followguide;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;

public class AbsFollowGuideHandler$$EventBinder extends EventProxy<AbsFollowGuideHandler> {

    @Override
    public void projectEventConsume(Object s) {
        // Events are passed on only while invoke is true, the flag that bindEvent sets.
        if (invoke.get()) {
            if (s instanceof BookAnchorBatchResultEvent) {
                ((AbsFollowGuideHandler)target).onQueryBookAnchorBatchResult((BookAnchorBatchResultEvent)s);
            }
            if (s instanceof LeaveChannelEvent) {
                ((AbsFollowGuideHandler)target).leaveCurrentChannel((LeaveChannelEvent)s);
            }
            if (s instanceof ChatInputSwitchEvent) {
                ((AbsFollowGuideHandler)target).onChatInputSwitch((ChatInputSwitchEvent)s);
            }
        }
    }

    @Override
    public void bindEvent(AbsFollowGuideHandler s) {
        // compareAndSet lets only a call made while invoke is false subscribe, so repeated binds
        // do not add duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = s;
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent.class, true, false).subscribe(mProjectConsumer));
            // Only LeaveChannelEvent gets true as the third flag; its handler is the one annotated
            // sync = true.
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChatInputSwitchEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
