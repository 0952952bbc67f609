/*
 * Routes bus events to a ConfessionWallController. bindEvent subscribes the shared project
 * consumer to four channel and plugin events on the default EventCenter. It also subscribes the
 * plugin consumer to ConfessionWallBean broadcasts on the "plugin_pluginunionlive" bus. Each
 * consume method dispatches by instanceof to the matching controller handler, and only while
 * invoke is set.
 */
package com.yy.mobile.ui.comfessionwall;

import com.duowan.mobile.entlive.events.PluginStateEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.BasketballStateEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.garvato.core.comfessionwall.ConfessionWallBean;

public class ConfessionWallController$$EventBinder extends EventProxy<ConfessionWallController> {
    /**
     * Each check is a separate if rather than an else-if, so one event object reaches every
     * handler whose type it matches.
     */
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof PluginStateEvent) {
                target.onPluginStateChange((PluginStateEvent) event);
            }
            if (event instanceof BasketballStateEvent) {
                target.onBasketballStateChanged((BasketballStateEvent) event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                target.onJoinChannelSuccess((JoinChannelSuccessEvent) event);
            }
            if (event instanceof LeaveChannelEvent) {
                target.leaveCurrentChannel((LeaveChannelEvent) event);
            }
        }
    }

    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ConfessionWallBean) {
                target.onConfessionWallBroadCast((ConfessionWallBean) event);
            }
        }
    }

    @Override
    public void bindEvent(ConfessionWallController target) {
        // compareAndSet lets only the first bindEvent register subscriptions; a second call while
        // invoke is already true adds none, so no consumer gets duplicate deliveries.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(PluginStateEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(BasketballStateEvent.class, true, true).subscribe(mProjectConsumer));
            // Unlike the other three registrations, this one passes false as the last flag.
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            // The bean subscription exists only if the named plugin bus is present and is an
            // EventCenter at bind time; otherwise the controller never receives confession
            // broadcasts.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ConfessionWallBean.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
