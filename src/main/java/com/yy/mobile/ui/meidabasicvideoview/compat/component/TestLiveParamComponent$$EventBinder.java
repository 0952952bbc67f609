/*
 * Connects a TestLiveParamComponent to four channel events on the default EventCenter. bindEvent
 * subscribes only when invoke flips from false to true, and keeps each subscription in
 * mSniperDisposableList. projectEventConsume hands an event to the target's matching handler by
 * its type. Events are delivered only while invoke is true.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.component;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.RequestJoinChannelExistEvent;
import com.yy.mobile.plugin.main.events.ChannelMediaAnchorInfoEvent;

public class TestLiveParamComponent$$EventBinder extends EventProxy<TestLiveParamComponent> {

	@Override
    public void bindEvent(TestLiveParamComponent target) {
        // compareAndSet lets only the first call in a bound state subscribe, so a repeated
        // bindEvent on the same binder adds no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().
register(RequestJoinChannelExistEvent.class, true, true).
subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().
register(JoinChannelSuccessEvent.class, true, true).
subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().
register(LeaveChannelEvent.class, true, true).
subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().
register(ChannelMediaAnchorInfoEvent.class, true, true).
subscribe(mProjectConsumer));
        }
    }


	public void projectEventConsume(Object event) {
        // This is checked for each event, so an event that arrives while invoke is false is
        // dropped. The type checks are separate ifs rather than else-if, so an event that is an
        // instance of several of these types reaches each matching handler.
        if(invoke.get()){
			if (event instanceof  RequestJoinChannelExistEvent) {
				((TestLiveParamComponent)target).onRequestJoinChannelExist((RequestJoinChannelExistEvent) event);
			}
			if (event instanceof  JoinChannelSuccessEvent) {
				((TestLiveParamComponent)target).onJoinChannelSuccess((JoinChannelSuccessEvent) event);
			}
			if (event instanceof  LeaveChannelEvent) {
				((TestLiveParamComponent)target).leaveCurrentChannel((LeaveChannelEvent) event);
			}
			if (event instanceof  ChannelMediaAnchorInfoEvent) {
				((TestLiveParamComponent)target).addChannelMediaAnchorInfoExt((ChannelMediaAnchorInfoEvent) event);
			}
        }
    }
}
