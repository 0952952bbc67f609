/*
 * Connects an AdRedPacketTemplate to the "plugin_pluginunionlive" event bus for skin-update,
 * grab-response and grab-error events. bindEvent does its work at most once per binder because of
 * the compareAndSet guard. On that call it stores the target and adds one subscription per event
 * type to mSniperDisposableList, each only when the bus lookup returns an EventCenter.
 * pluginEventConsume forwards an event only while the bound flag is set, choosing the target's
 * handler by the event's runtime type.
 */
package com.yy.mobile.ui.redpacket.adredpacket.ui;

import com.duowan.mobile.entlive.events.GrabAdRedPacketRspEvent;
import com.duowan.mobile.entlive.events.GrabRedPacketReqErrorEvent;
import com.duowan.mobile.entlive.events.AdSkinUpdateEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

public class AdRedPacketTemplate$$EventBinder extends EventProxy<AdRedPacketTemplate> {

	@Override
	public void bindEvent(AdRedPacketTemplate target) {
		 // compareAndSet flips the flag from false to true only on the first call, so repeated
		 // bindEvent calls on the same binder add no duplicate subscriptions.
		 if(this.invoke.compareAndSet(false, true))
        {
            this.target=target;
            
	// Each registration repeats the bus lookup and is skipped silently when the bus is absent or
	// not an EventCenter, so the template then receives none of these events.
	if(EventApi.getPluginBus("plugin_pluginunionlive") != null 
        	&& EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
    	this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(AdSkinUpdateEvent.class, true, false).subscribe(mPluginConsumer));
    }
    
    
	if(EventApi.getPluginBus("plugin_pluginunionlive") != null 
        	&& EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
    	this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(GrabAdRedPacketRspEvent.class, true, false).subscribe(mPluginConsumer));
    }
    
    
	if(EventApi.getPluginBus("plugin_pluginunionlive") != null 
        	&& EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
    	this.mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(GrabRedPacketReqErrorEvent.class, true, false).subscribe(mPluginConsumer));
    }
    
        }

	}

	public void pluginEventConsume(Object o) {
		// Objects arriving while the flag is false are dropped. The type checks below are
		// independent, so an object matching more than one type reaches each matching handler.
		if(this.invoke.get()) 
		{
			if(o instanceof AdSkinUpdateEvent){
				final AdSkinUpdateEvent event = (AdSkinUpdateEvent)o;
				this.target.onUpdateAdSkin(event);
			}
		
			if(o instanceof GrabAdRedPacketRspEvent){
				final GrabAdRedPacketRspEvent event = (GrabAdRedPacketRspEvent)o;
				this.target.onGrabAdRedPacketRsp(event);
			}
		
			if(o instanceof GrabRedPacketReqErrorEvent){
				final GrabRedPacketReqErrorEvent event = (GrabRedPacketReqErrorEvent)o;
				this.target.onGrabRedPacketReqError(event);
			}
		 	
        }

	}

}
