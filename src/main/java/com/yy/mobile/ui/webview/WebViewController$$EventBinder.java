/*
 * Routes events from the EventCenter bus to the matching handler methods of one WebViewController.
 * bindEvent stores the controller as target, sets the invoke flag and subscribes mProjectConsumer
 * to twenty-one event classes, adding every subscription to mSniperDisposableList.
 * projectEventConsume tests the incoming object against each of those classes and passes it, cast,
 * to the handler with that parameter type. The invoke flag is the state the two methods share:
 * while it is false, incoming objects are dropped before any type test.
 */
package com.yy.mobile.ui.webview;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.event.video.MediaVideoViewSiteEvent;
import com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ChatEmotionShowEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.CompetRevenueActEvent;
import com.yy.mobile.plugin.main.events.ActStartEvent;
import com.yy.mobile.plugin.main.events.ActWebSiteEvent;
import com.yy.mobile.plugin.main.events.ExeJsEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.PluginCenterShowEvent;
import com.yy.mobile.plugin.main.events.TeamCompetNoticeEvent;
import com.yy.mobile.plugin.main.events.WebCloseEvent;
import com.yy.mobile.plugin.main.events.WebLayoutAddEvent;
import com.yy.mobile.plugin.main.events.WebLayoutAddPxEvent;
import com.yy.mobile.plugin.main.events.WebNotifyDataEvent;
import com.yy.mobile.plugin.main.events.WebResponseEvent;
import com.yy.mobile.plugin.main.events.WebShowHideEvent;
import com.yy.mobile.plugin.main.events.WebStartEvent;
import com.yy.mobile.plugin.main.events.WebViewHeightEvent;
import com.yy.mobile.plugin.main.events.WebViewWidthEvent;

public class WebViewController$$EventBinder extends EventProxy<WebViewController> {
    /**
     * Each test is its own if, not an else-if chain, so an object that is an instance of several
     * listed classes reaches every matching handler in the order written here. An object of any
     * unlisted class passes through with no effect and no log.
     */
    public void projectEventConsume(Object event) {
        // invoke is false until bindEvent succeeds, and anything delivered while it is false is
        // ignored, including events already queued for this binder.
        if (!invoke.get()) {
            return;
        }

        // Adding an event type takes two edits: a branch here and a register line in bindEvent.
        // Without the registration the branch never runs, and without the branch the event is
        // received and dropped.
        if (event instanceof WebLayoutAddEvent) {
            ((WebViewController)target).addNewWebLayout(((WebLayoutAddEvent)event));
        }

        if (event instanceof WebShowHideEvent) {
            ((WebViewController)target).showOrHideWebByActId(((WebShowHideEvent)event));
        }

        if (event instanceof WebViewHeightEvent) {
            ((WebViewController)target).setWebViewHeight(((WebViewHeightEvent)event));
        }

        if (event instanceof WebViewWidthEvent) {
            ((WebViewController)target).setWebViewWidth(((WebViewWidthEvent)event));
        }

        if (event instanceof TeamCompetNoticeEvent) {
            ((WebViewController)target).addTeamCompetNotice(((TeamCompetNoticeEvent)event));
        }

        if (event instanceof WebStartEvent) {
            ((WebViewController)target).startWebByActId(((WebStartEvent)event));
        }

        if (event instanceof WebNotifyDataEvent) {
            ((WebViewController)target).notifyDataToWeb(((WebNotifyDataEvent)event));
        }

        if (event instanceof ActStartEvent) {
            ((WebViewController)target).startAct(((ActStartEvent)event));
        }

        if (event instanceof ActWebSiteEvent) {
            ((WebViewController)target).setActWebSite(((ActWebSiteEvent)event));
        }

        if (event instanceof WebCloseEvent) {
            ((WebViewController)target).closeWebByactId(((WebCloseEvent)event));
        }

        if (event instanceof CompetRevenueActEvent) {
            ((WebViewController)target).updateCompetRevenueAct(((CompetRevenueActEvent)event));
        }

        if (event instanceof WebResponseEvent) {
            ((WebViewController)target).resWebToServer(((WebResponseEvent)event));
        }

        if (event instanceof ExeJsEvent) {
            ((WebViewController)target).exeJs(((ExeJsEvent)event));
        }

        if (event instanceof JoinChannelSuccessEvent) {
            ((WebViewController)target).onJoinChannelSuccess(((JoinChannelSuccessEvent)event));
        }

        if (event instanceof ChannelTuoRenChangedEvent) {
            ((WebViewController)target).onChannelTuoRenChanged(((ChannelTuoRenChangedEvent)event));
        }

        if (event instanceof MediaVideoViewSiteEvent) {
            ((WebViewController)target).onMediaVideoViewSiteChange(((MediaVideoViewSiteEvent)event));
        }

        if (event instanceof ChatInputSwitchEvent) {
            ((WebViewController)target).onChatInputSwitch(((ChatInputSwitchEvent)event));
        }

        if (event instanceof ChatEmotionShowEvent) {
            ((WebViewController)target).onChatEmotionComponentShow(((ChatEmotionShowEvent)event));
        }

        if (event instanceof ChatEmotionDismissEvent) {
            ((WebViewController)target).onChatEmotionComponentDismiss(((ChatEmotionDismissEvent)event));
        }

        // The pixel-based layout event has its own handler, addNewWebLayoutPX, separate from
        // addNewWebLayout for WebLayoutAddEvent at the top of this method.
        if (event instanceof WebLayoutAddPxEvent) {
            ((WebViewController)target).addNewWebLayoutPX(((WebLayoutAddPxEvent)event));
        }

        if (event instanceof PluginCenterShowEvent) {
            ((WebViewController)target).pluginCenterViewShow(((PluginCenterShowEvent)event));
        }

    }

    @Override
    public void bindEvent(WebViewController t0) {
        // compareAndSet lets only the first call bind. A second call while invoke is still true
        // changes nothing: the first target stays and no second set of subscriptions is made,
        // which would otherwise deliver each event twice.
        if (invoke.compareAndSet(false, true)) {
            // target is assigned before any subscribe call, so an event delivered as soon as a
            // subscription exists already finds the controller set.
            this.target = t0;
            // Every subscription is kept in mSniperDisposableList, the list that holds all of this
            // binder's subscriptions to the bus.
            mSniperDisposableList.add(EventCenter.getDefault().register(WebLayoutAddEvent.class, true, false).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WebShowHideEvent.class, true, false).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WebViewHeightEvent.class, true, false).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WebViewWidthEvent.class, true, false).subscribe(this.mProjectConsumer));
            // The third argument to register is false for the layout-add, show/hide, height,
            // width, media video site, chat input switch and pixel layout events, and true for the
            // rest. When adding a type, copy the argument pattern of the event it most resembles
            // rather than assuming one value for all.
            mSniperDisposableList.add(EventCenter.getDefault().register(TeamCompetNoticeEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WebStartEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WebNotifyDataEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ActStartEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ActWebSiteEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WebCloseEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(CompetRevenueActEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WebResponseEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ExeJsEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelTuoRenChangedEvent.class, true, true).subscribe(this.mProjectConsumer));
            // MediaVideoViewSiteEvent and ChatInputSwitchEvent go back to false for the third
            // argument, unlike the channel events registered just before them.
            mSniperDisposableList.add(EventCenter.getDefault().register(MediaVideoViewSiteEvent.class, true, false).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatInputSwitchEvent.class, true, false).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatEmotionShowEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChatEmotionDismissEvent.class, true, true).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(WebLayoutAddPxEvent.class, true, false).subscribe(this.mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(PluginCenterShowEvent.class, true, true).subscribe(this.mProjectConsumer));
        }
    }
}
