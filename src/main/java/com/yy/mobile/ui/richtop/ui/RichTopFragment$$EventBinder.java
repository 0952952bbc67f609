/*
 * Routes HideRichTopFragmentEvent posts from the "plugin_pluginunionlive" bus to
 * RichTopFragment.onHideRichTopFragment. bindEvent stores the target and adds the subscription to
 * the disposable list. pluginEventConsume forwards a matching event only while the invoke flag is
 * set.
 */
package com.yy.mobile.ui.richtop.ui;

import com.duowan.mobile.entlive.events.HideRichTopFragmentEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class RichTopFragment$$EventBinder extends EventProxy<RichTopFragment> {
    public RichTopFragment$$EventBinder() {
    }

    public void bindEvent(RichTopFragment target) {
        // compareAndSet lets only the first bindEvent call on this binder subscribe; later calls
        // do nothing while the flag stays true.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;

            // The subscription is made only when the named bus exists and is an EventCenter;
            // otherwise the flag is still set but no event arrives.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(HideRichTopFragmentEvent.class, true, true).subscribe(this.mPluginConsumer));
            }

        }
    }

    public void pluginEventConsume(Object args) {
        if (this.invoke.get()) {
            if (args instanceof HideRichTopFragmentEvent) {
                ((RichTopFragment) this.target).onHideRichTopFragment((HideRichTopFragmentEvent) args);
            }
        }
    }
}
