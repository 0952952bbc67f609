/*
 * Routes events from the host event bus to a BasicChatPluginComponent. bindEvent works on the
 * first call only: it stores the target and subscribes the shared consumer to four event classes,
 * keeping each subscription in the disposable list. projectEventConsume hands each event to the
 * matching handler of the target, but only while the invoke flag shows the binder is bound.
 */
package com.yy.mobile.ui.basicvideomodel;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.ShowPersonCardAnchorEvent;
import com.yy.mobile.plugin.main.events.ShowPersonCardEvent;
import com.yy.mobile.plugin.main.events.WebViewWidthEvent2;

/**
 * Delivers the person-card, web-view width and login events of the host bus to the public chat
 * list while its view is bound.
 */
public class BasicChatPluginComponent$$EventBinder extends EventProxy<BasicChatPluginComponent> {

    @Override
    public void projectEventConsume(Object s) {
        // Events that come in while the binder is not bound are dropped.
        if (invoke.get()) {
            // The checks are separate ifs using instanceof, so subclasses of an event class also
            // match.
            if (s instanceof ShowPersonCardEvent) {
                ((BasicChatPluginComponent) target).onShowPersonCard((ShowPersonCardEvent) s);
            }
            if (s instanceof ShowPersonCardAnchorEvent) {
                ((BasicChatPluginComponent) target).onShowPersonCardAnchor((ShowPersonCardAnchorEvent) s);
            }
            if (s instanceof WebViewWidthEvent2) {
                ((BasicChatPluginComponent) target).webviewwidth((WebViewWidthEvent2) s);
            }
            if (s instanceof LoginSucceedEvent) {
                ((BasicChatPluginComponent) target).onLoginSucceed((LoginSucceedEvent) s);
            }
        }
    }

    @Override
    public void bindEvent(BasicChatPluginComponent s) {
        // compareAndSet lets only one caller bind, so repeated or concurrent calls cannot register
        // the subscriptions twice.
        if (invoke.compareAndSet(false, true)) {
            target = s;
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(ShowPersonCardEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(ShowPersonCardAnchorEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(WebViewWidthEvent2.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
