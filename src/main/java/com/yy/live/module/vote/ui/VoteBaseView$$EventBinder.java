/*
 * Connects a VoteBaseView to the plugin_pluginunionlive event bus. bindEvent subscribes the shared
 * consumer to four vote event types, and pluginEventConsume routes each delivered event to the
 * matching VoteBaseView handler by its runtime type. Events are delivered only while the invoke
 * flag is true, so any that reach the consumer at other times are dropped.
 */
package com.yy.live.module.vote.ui;

import com.duowan.mobile.entlive.events.VoteCloseEvent;
import com.duowan.mobile.entlive.events.VoteSwitchEvent;
import com.duowan.mobile.entlive.events.VoteRemainTicketsEvent;
import com.duowan.mobile.entlive.events.VoteInfoUpdateEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class VoteBaseView$$EventBinder extends EventProxy<VoteBaseView> {
@Override
public void pluginEventConsume(Object event) 
{
    if(invoke.get()){
        // The checks are separate ifs, not else-ifs, so the handler of each type the event matches
        // is called.
        if(event instanceof VoteInfoUpdateEvent) {
          ((VoteBaseView)target). updateVoteInfo((VoteInfoUpdateEvent)event);
        }

        if(event instanceof VoteCloseEvent) {
          ((VoteBaseView)target). closeVote((VoteCloseEvent)event);
        }

        if(event instanceof VoteRemainTicketsEvent) {
          ((VoteBaseView)target). updateRemainTickets((VoteRemainTicketsEvent)event);
        }

        if(event instanceof VoteSwitchEvent) {
          ((VoteBaseView)target). switchVote((VoteSwitchEvent)event);
        }

    }

}


@Override
public void bindEvent(VoteBaseView t) 
 {
    // compareAndSet makes binding happen once: a second call while invoke is already true neither
    // replaces target nor adds duplicate subscriptions.
    if (invoke.compareAndSet(false, true)) {
        this.target = t;
        // The bus is looked up by name again for each event type. If it is absent or not an
        // EventCenter, that subscription is skipped while invoke stays true. Each disposable from
        // a successful subscription is kept in mSniperDisposableList.
        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(VoteInfoUpdateEvent.class, true, false).subscribe(mPluginConsumer));
                    
        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(VoteCloseEvent.class, true, false).subscribe(mPluginConsumer));
                    
        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(VoteRemainTicketsEvent.class, true, false).subscribe(mPluginConsumer));
                    
        if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter)
            mSniperDisposableList.add(((EventCenter) EventApi.getPluginBus("plugin_pluginunionlive")).register(VoteSwitchEvent.class, true, false).subscribe(mPluginConsumer));
                    
    }

}

}
