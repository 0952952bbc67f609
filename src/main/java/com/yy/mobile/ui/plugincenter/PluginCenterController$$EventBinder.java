/*
 * Routes application events to a PluginCenterController by subscribing it to two kinds of bus and
 * forwarding each delivered event to the matching handler on the controller. bindEvent must run
 * first. It atomically sets the shared invoke flag, stores the target, and adds one subscription
 * per event class to mSniperDisposableList. Events from the default EventCenter go through
 * mProjectConsumer, and events from the bus registered under "Live" go through mPluginConsumer.
 * Both consume methods check the same invoke flag, so they forward nothing while it is unset.
 */
package com.yy.mobile.ui.plugincenter;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class PluginCenterController$$EventBinder extends EventProxy<PluginCenterController> {
    /**
     * Dispatches on the runtime class of e. A null e fails every instanceof test and is ignored,
     * as is any object of an unlisted type.
     */
    public void projectEventConsume(Object e) {
        // Nothing is forwarded unless bindEvent has set the flag, so events arriving before
        // binding are dropped rather than queued.
        if (invoke.get()) {
            // The tests are independent ifs, not else-if. An object that is an instance of several
            // listed types would reach each matching handler, in the order written here.
            if(e instanceof  com.yy.mobile.plugin.main.events.ConnectivityChangeEvent) {
                ((PluginCenterController)target).onNetworkConnectChange((com.yy.mobile.plugin.main.events.ConnectivityChangeEvent)e);
            }
            if(e instanceof  com.yy.mobile.plugin.main.events.ForeToBackgroundEvent) {
                ((PluginCenterController)target).onFore2BackGround((com.yy.mobile.plugin.main.events.ForeToBackgroundEvent)e);
            }
            if(e instanceof  com.yy.mobile.plugin.main.events.BackToForegroundEvent) {
                ((PluginCenterController)target).onBack2ForegroundEvent((com.yy.mobile.plugin.main.events.BackToForegroundEvent)e);
            }
            if(e instanceof  com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent) {
                ((PluginCenterController)target).onChannelRolesChange((com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent)e);
            }
            if(e instanceof  com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent) {
                ((PluginCenterController)target).onChannelCurrentLoginRolers((com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent)e);
            }
            if(e instanceof  com.yy.mobile.plugin.main.events.KickOffEvent) {
                ((PluginCenterController)target).onKickOff((com.yy.mobile.plugin.main.events.KickOffEvent)e);
            }
            if(e instanceof  com.yy.mobile.plugin.main.events.LoginSucceedEvent) {
                ((PluginCenterController)target).onLoginSucceed((com.yy.mobile.plugin.main.events.LoginSucceedEvent)e);
            }
            if(e instanceof  com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) {
                ((PluginCenterController)target).onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent)e);
            }
            if(e instanceof  com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent) {
                ((PluginCenterController)target).onChannelTuoRenChanged((com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent)e);
            }
            if(e instanceof  com.yy.mobile.plugin.main.events.OwRightChangeEvent) {
                ((PluginCenterController)target).onOwRightChange((com.yy.mobile.plugin.main.events.OwRightChangeEvent)e);
            }
            // A PluginStartEvent goes to notifyStartByPluginId, the one handler here whose name
            // does not start with "on". A search by the event name finds it, while a search for
            // "on…" handlers does not.
            if(e instanceof  com.yy.mobile.plugin.main.events.PluginStartEvent) {
                ((PluginCenterController)target).notifyStartByPluginId((com.yy.mobile.plugin.main.events.PluginStartEvent)e);
            }
        }
    }
    /**
     * Handles only the two classes subscribed on the "Live" bus. Any other object passed in is
     * ignored, and so is everything while the invoke flag is unset.
     */
    public void pluginEventConsume(Object e) {
        if (invoke.get()) {
            if(e instanceof  com.garvato.core.plugincenter.PluginEvents.PluginOpenEvent) {
                ((PluginCenterController)target).onPluginOpen((com.garvato.core.plugincenter.PluginEvents.PluginOpenEvent)e);
            }
            if(e instanceof  com.yy.mobile.ui.plugincenter.event.PluginFinishEvent) {
                ((PluginCenterController)target).onPluginUpdateFinish((com.yy.mobile.ui.plugincenter.event.PluginFinishEvent)e);
            }
        }
    }
    @Override
    public void bindEvent(PluginCenterController target) {
        // compareAndSet lets only the first call bind. Any later call, while the flag is still
        // set, returns without touching the target or adding duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            // The target is stored before any subscription is made, so an event delivered during
            // registration already has a controller to cast and call.
            this.target = target;
            //project event class subscribe
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ConnectivityChangeEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ForeToBackgroundEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.BackToForegroundEvent.class, true, false).subscribe(mProjectConsumer));
            // Each register call passes two booleans. The second one is true for some classes and
            // false for others, so that argument is set per event type, and copying a line for a
            // new event means choosing it deliberately.
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.KickOffEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.OwRightChangeEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.PluginStartEvent.class, true, true).subscribe(mProjectConsumer));
            //plugin event class subscribe
            if(EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventCenter)
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("Live")).register(com.garvato.core.plugincenter.PluginEvents.PluginOpenEvent.class, true, false).subscribe(mPluginConsumer));
            // When getPluginBus("Live") returns null or something other than an EventCenter, both
            // plugin subscriptions are skipped silently while the project ones stay active. In
            // that case PluginOpenEvent and PluginFinishEvent never reach the controller.
            if(EventApi.getPluginBus("Live") != null && EventApi.getPluginBus("Live") instanceof EventCenter)
                mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("Live")).register(com.yy.mobile.ui.plugincenter.event.PluginFinishEvent.class, true, false).subscribe(mPluginConsumer));
        }
    }
}
