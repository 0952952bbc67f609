/*
 * Routes bus events to a MicAdminComponent. bindEvent subscribes to three channel events on the
 * default EventCenter, and to channel-mode events on the plugin bus when that bus is available.
 * Two consumers then dispatch each event by type to the component's handlers. The shared invoke
 * flag both prevents double binding and gates every dispatch.
 */
package com.yy.mobile.ui.mic;

import com.duowan.mobile.entlive.events.ChannelModesEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent;
import com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent;
import com.yy.mobile.plugin.main.events.ChannelInfoUpdateEvent;

public class MicAdminComponent$$EventBinder extends EventProxy<MicAdminComponent> {
    public MicAdminComponent$$EventBinder() {
    }

    public void projectEventConsume(Object event) {
        // Events that arrive while invoke is false are dropped. Each type check is independent, so
        // an event matching several types reaches each matching handler.
        if(this.invoke.get()) {
            if(event instanceof ChannelCurrentLoginRolesEvent) {
                ((MicAdminComponent)((MicAdminComponent)this.target)).onChannelCurrentLoginRolers((ChannelCurrentLoginRolesEvent)event);
            }

            if(event instanceof ChannelInfoUpdateEvent) {
                ((MicAdminComponent)((MicAdminComponent)this.target)).updateCurrentChannelInfo((ChannelInfoUpdateEvent)event);
            }

            if(event instanceof ChannelRolesChangeEvent) {
                ((MicAdminComponent)((MicAdminComponent)this.target)).onChannelRolesChange((ChannelRolesChangeEvent)event);
            }
        }

    }

    public void pluginEventConsume(Object event) {
        if(this.invoke.get() && event instanceof ChannelModesEvent) {
            ((MicAdminComponent)((MicAdminComponent)this.target)).notifyCurrentChannelMode((ChannelModesEvent)event);
        }

    }

    @Override
    public void bindEvent(MicAdminComponent target) {
        // compareAndSet lets only the first call bind; later calls while invoke is true leave
        // target and subscriptions untouched.
        if(this.invoke.compareAndSet(false, true)) {
            this.target = target;
            // The third register flag is true exactly for the two handlers annotated sync = true.
            this.mSniperDisposableList.add(EventCenter.getDefault().register(ChannelCurrentLoginRolesEvent.class, true, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(ChannelInfoUpdateEvent.class, true, false).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(ChannelRolesChangeEvent.class, true, true).subscribe(this.mProjectConsumer));
            // If the plugin bus is absent or is not an EventCenter, ChannelModesEvent is never
            // subscribed and notifyCurrentChannelMode is never called.
            if(EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
                this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(ChannelModesEvent.class, true, false).subscribe(this.mPluginConsumer));
            }
        }

    }
}
