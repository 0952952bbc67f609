/*
 * Routes bus events to a NobleSeatController. bindEvent stores the target and subscribes five
 * event types on the default EventCenter and four on the plugin bus named
 * "plugin_pluginunionlive", adding every subscription handle to mSniperDisposableList. Default-bus
 * subscriptions use mProjectConsumer and plugin-bus ones use mPluginConsumer. projectEventConsume
 * and pluginEventConsume each cover one of these groups: they match an event by type and call the
 * matching handler on the target. Both consume methods share the invoke flag with bindEvent and do
 * nothing while it is false, so handlers run only after a bind has set it.
 */
package com.yy.mobile.ui.nobleSeat;

import com.duowan.mobile.entlive.events.OnlineAudienceEvent;
import com.duowan.mobile.entlive.events.NobleSeatRemoveEvent;
import com.duowan.mobile.entlive.events.NobleSeatInfoEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AudienceListEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.NobleInfoQueryEvent;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent;
import com.yy.mobile.ui.contribution.core.ContributionRankEvent;

public class NobleSeatController$$EventBinder extends EventProxy<NobleSeatController> {
    /**
     * Handles the five default-bus types. Each check is a separate if, not an else-if, so an
     * object matching several types would reach every matching handler in the order written.
     */
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof RequestProfileEvent) {
                target.onRequestProfile((com.yy.mobile.plugin.main.events.RequestProfileEvent) event);
            }
            if (event instanceof NobleInfoQueryEvent) {
                target.onQueryNobleInfoByUids((com.yy.mobile.plugin.main.events.NobleInfoQueryEvent) event);
            }
            if (event instanceof JoinChannelSuccessEvent) {
                target.onJoinChannelSuccess((com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent) event);
            }
            if (event instanceof AudienceListEvent) {
                target.onGetAudienceList((com.yy.mobile.plugin.main.events.AudienceListEvent) event);
            }
            if (event instanceof RequestDetailUserInfoEvent) {
                target.onRequestDetailUserInfo((com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent) event);
            }
        }
    }

    /**
     * Same dispatch pattern for the four plugin-bus types, again gated on invoke so nothing
     * reaches the target before bindEvent has run.
     */
    public void pluginEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof OnlineAudienceEvent) {
                target.onOnlineAudienceSuccessedNotify((com.duowan.mobile.entlive.events.OnlineAudienceEvent) event);
            }
            if (event instanceof NobleSeatInfoEvent) {
                target.onNobleSeatInfoRsp((com.duowan.mobile.entlive.events.NobleSeatInfoEvent) event);
            }
            if (event instanceof NobleSeatRemoveEvent) {
                target.onNobleSeatInfoRemoveRsp((com.duowan.mobile.entlive.events.NobleSeatRemoveEvent) event);
            }
            if (event instanceof ContributionRankEvent) {
                target.onRecieveContributionRankList((com.yy.mobile.ui.contribution.core.ContributionRankEvent) event);
            }
        }
    }

    @Override
    public void bindEvent(NobleSeatController target) {
        // compareAndSet lets a call register only while invoke is false. A repeated bind with
        // invoke already true neither replaces target nor adds duplicate subscriptions, which
        // would otherwise deliver each event to its handler twice.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestProfileEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(NobleInfoQueryEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(AudienceListEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
            // Each plugin-bus subscription is guarded separately by a null check and a type check
            // on the bus lookup. When that bus is absent or is not an EventCenter, none of the
            // four plugin event types is subscribed, while the five default-bus ones still are.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(OnlineAudienceEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(NobleSeatInfoEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(NobleSeatRemoveEvent.class, true, false).subscribe(mPluginConsumer));
            }
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                // Registered with its last flag set to true, unlike the other eight subscriptions
                // in this method.
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(ContributionRankEvent.class, true, true).subscribe(mPluginConsumer));
            }
        }
    }
}
