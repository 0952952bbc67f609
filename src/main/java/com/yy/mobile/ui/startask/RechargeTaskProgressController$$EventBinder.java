/*
 * Routes bus events to a RechargeTaskProgressController. bindEvent subscribes six login, logout
 * and red-dot event types on the default EventCenter through mProjectConsumer. It subscribes
 * TaskProgressEvent on the plugin's own bus through mPluginConsumer. The two consume methods cast
 * each event to its type and call the matching controller method, while the shared invoke flag is
 * true.
 */
package com.yy.mobile.ui.startask;

import com.duowan.mobile.entlive.events.TaskProgressEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LoginCancelEvent;
import com.yy.mobile.plugin.main.events.LoginFailEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.LogoutEvent;
import com.yy.mobile.plugin.main.events.RedDotRefreshEvent;

public class RechargeTaskProgressController$$EventBinder extends EventProxy<RechargeTaskProgressController> {
    public void projectEventConsume(Object arg) {
        // Events that arrive while invoke is false are dropped, not queued.
        if (invoke.get()) {
            // Each check stands alone rather than as else-if; the event classes are distinct, so
            // one event reaches one handler.
            if (arg instanceof LogoutEvent) {
                ((RechargeTaskProgressController)target).onLogout((LogoutEvent) arg);
            }
            if (arg instanceof KickOffEvent) {
                ((RechargeTaskProgressController)target).onKickOff((KickOffEvent) arg);
            }
            if (arg instanceof RedDotRefreshEvent) {
                ((RechargeTaskProgressController)target).redDotTaskReward((RedDotRefreshEvent) arg);
            }
            if (arg instanceof LoginSucceedEvent) {
                ((RechargeTaskProgressController)target).onLoginSucceed((LoginSucceedEvent) arg);
            }
            if (arg instanceof LoginFailEvent) {
                ((RechargeTaskProgressController)target).onLoginFail((LoginFailEvent) arg);
            }
            if (arg instanceof LoginCancelEvent) {
                ((RechargeTaskProgressController)target).onLoginCancel((LoginCancelEvent) arg);
            }
        }
    }

    /**
     * Only the plugin-bus subscription made in bindEvent feeds this path, and it handles a single
     * event type.
     */
    public void pluginEventConsume(Object arg) {
        if (invoke.get()) {
            if (arg instanceof TaskProgressEvent) {
                ((RechargeTaskProgressController)target).onTaskProgress((TaskProgressEvent) arg);
            }
        }
    }

    @Override
    public void bindEvent(RechargeTaskProgressController target) {
        // compareAndSet lets only the first bind store the target and subscribe, so binding twice
        // adds no duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // Each disposable is kept in mSniperDisposableList so that the subscriptions can be
            // disposed as a group.
            mSniperDisposableList.add(EventCenter.getDefault().register(LogoutEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(RedDotRefreshEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginFailEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginCancelEvent.class, true, true).subscribe(mProjectConsumer));
            // When the plugin bus is absent or is not an EventCenter, TaskProgressEvent is never
            // subscribed and onTaskProgress is never called.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(TaskProgressEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
