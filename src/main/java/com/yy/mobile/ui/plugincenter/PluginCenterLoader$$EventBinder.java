/*
 * Routes bus events to a PluginCenterLoader: bindEvent subscribes one shared consumer to three
 * event types on the default EventCenter, and projectEventConsume dispatches each arriving event
 * by its type to the matching loader method. The invoke flag from EventProxy lets binding happen
 * once and blocks dispatch while it is false. Each subscription is kept in mSniperDisposableList.
 */
package com.yy.mobile.ui.plugincenter;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ClosePluginByIdEvent;
import com.yy.mobile.plugin.main.events.ClosePluginByTaskEvent;
import com.yy.mobile.plugin.main.events.LoadPluginByTaskEvent;

public class PluginCenterLoader$$EventBinder extends EventProxy<PluginCenterLoader> {
    @Override
    public void projectEventConsume(Object event) {
        // Events that arrive while invoke is false are dropped rather than queued.
        if (invoke.get()) {
            if (event instanceof LoadPluginByTaskEvent) {
                target.loadPluginByTaskId(((LoadPluginByTaskEvent) event));
            }

            if (event instanceof ClosePluginByTaskEvent) {
                target.closePluginByPluginId(((ClosePluginByTaskEvent) event));
            }

            if (event instanceof ClosePluginByIdEvent) {
                target.closePluginByAndroidId(((ClosePluginByIdEvent) event));
            }
        }
    }

    @Override
    public void bindEvent(PluginCenterLoader target) {
        // compareAndSet turns a second bindEvent into a no-op, so repeated onEventBind calls do
        // not add duplicate subscriptions or replace the target.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(LoadPluginByTaskEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ClosePluginByTaskEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ClosePluginByIdEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
