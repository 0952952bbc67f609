/*
 * Connects a TaskManager to seven task, exchange and channel events on the default EventCenter.
 * bindEvent subscribes them all through mProjectConsumer. projectEventConsume casts each incoming
 * event and calls the matching TaskManager handler, while the invoke flag is true. There is no
 * plugin-bus subscription here.
 */
package com.yy.mobile.ui.startask;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ExchangeSuccessEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.TaskFinishEvent;
import com.yy.mobile.plugin.main.events.TaskNickGuidEvent;
import com.yy.mobile.plugin.main.events.TaskRedDotStateEvent;
import com.yy.mobile.plugin.main.events.TaskRewardEvent;

public class TaskManager$$EventBinder extends EventProxy<TaskManager> {
    public void projectEventConsume(Object arg) {
        // While invoke is false, any incoming event is ignored.
        if (invoke.get()) {
            if (arg instanceof TaskNickGuidEvent) {
                ((TaskManager)target).onTaskNickGuid((TaskNickGuidEvent) arg);
            }
            if (arg instanceof TaskRedDotStateEvent) {
                ((TaskManager)target).onTaskFinishRedDotState((TaskRedDotStateEvent) arg);
            }
            if (arg instanceof TaskFinishEvent) {
                ((TaskManager)target).onTaskFinish((TaskFinishEvent) arg);
            }
            if (arg instanceof TaskRewardEvent) {
                ((TaskManager)target).onTaskReward((TaskRewardEvent) arg);
            }
            if (arg instanceof ExchangeSuccessEvent) {
                ((TaskManager)target).onExchangeSuccessToast((ExchangeSuccessEvent) arg);
            }
            // Together with LeaveChannelEvent below, this keeps TaskManager's inChannel flag up to
            // date, and that flag gates onTaskFinish.
            if (arg instanceof JoinChannelSuccessEvent) {
                ((TaskManager)target).onJoinChannelSuccess((JoinChannelSuccessEvent) arg);
            }
            if (arg instanceof LeaveChannelEvent) {
                ((TaskManager)target).leaveCurrentChannel((LeaveChannelEvent) arg);
            }
        }
    }

    @Override
    public void bindEvent(TaskManager target) {
        // Only the first call wins the compareAndSet, so TaskManager.onEventBind can call this
        // repeatedly without subscribing twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(TaskNickGuidEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(TaskRedDotStateEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(TaskFinishEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(TaskRewardEvent.class, true, true).subscribe(mProjectConsumer));
            // Registered with false as the third flag, whereas every other event here uses true.
            mSniperDisposableList.add(EventCenter.getDefault().register(ExchangeSuccessEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
