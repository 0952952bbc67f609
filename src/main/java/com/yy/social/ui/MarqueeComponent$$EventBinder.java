/*
 * Routes bus events to a MarqueeComponent. bindEvent stores the target and subscribes the project
 * consumer to ConsumeTaskMarqueeEvent and RevenueMarqueeVisibilityEvent on the default
 * EventCenter. It also subscribes the plugin consumer to NobleEnterBroadcastEvent on the
 * plugin_pluginunionlive bus, but only when that bus is an EventCenter. Each subscription is kept
 * in mSniperDisposableList. The two consume methods dispatch by event type to the target's
 * handlers and ignore events while the invoke flag is false.
 */
package com.yy.social.ui;

import com.duowan.mobile.entlive.events.NobleEnterBroadcastEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ConsumeTaskMarqueeEvent;
import com.yy.mobile.plugin.main.events.RevenueMarqueeVisibilityEvent;

public class MarqueeComponent$$EventBinder extends EventProxy<MarqueeComponent>  {

    public void projectEventConsume(Object arg0) {
        if (invoke.get()) {
            if (arg0 instanceof ConsumeTaskMarqueeEvent) {
                ((MarqueeComponent) target).onComsueTaskMarquee((ConsumeTaskMarqueeEvent) arg0);
            }
            // A separate if rather than else-if, so each event is tested against both types.
            if (arg0 instanceof RevenueMarqueeVisibilityEvent) {
                ((MarqueeComponent) target).onShowRevenueMarque((RevenueMarqueeVisibilityEvent) arg0);
            }
        }
    }

    public void pluginEventConsume(Object arg0) {
        if (invoke.get() && arg0 instanceof NobleEnterBroadcastEvent) {
            ((MarqueeComponent) target).onNobleEnterBroadCast((NobleEnterBroadcastEvent) arg0);
        }
    }

    @Override
    public void bindEvent(MarqueeComponent target) {
        // compareAndSet lets only the call that flips the flag from false to true subscribe; a
        // second call while it is true adds nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(ConsumeTaskMarqueeEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(RevenueMarqueeVisibilityEvent.class, true, true)
                    .subscribe(mProjectConsumer));
            // If the plugin bus is absent or of another type, noble entrance broadcasts are not
            // subscribed, while the two project events still are.
            if (EventApi.getPluginBus("plugin_pluginunionlive") != null
                    && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive"))
                        .register(NobleEnterBroadcastEvent.class, true, true)
                        .subscribe(mPluginConsumer));
            }
        }
    }
}
