/*
 * Routes bus events to a WeekTaskRewardView: bindEvent subscribes the shared consumers to six
 * event types on the default EventCenter and to FollowResultEvent on the plugin bus. The two
 * consume methods cast each delivered event and call the matching handler on the target. The
 * invoke flag, set by the first bindEvent, gates both binding and delivery.
 */
package com.yy.mobile.ui.startask;

import com.duowan.mobile.entlive.events.FollowResultEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RevenueModuleEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.GiftUICreatedEvent;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.plugin.main.events.GiftUIShowEvent;
import com.yy.mobile.plugin.main.events.SubscribeResultEvent;

public class WeekTaskRewardView$$EventBinder extends EventProxy<WeekTaskRewardView>{
	
	public void projectEventConsume(Object event){
		// Events are dropped unless invoke is true; the checks are separate ifs, so each event is
		// tested against every type.
		if(invoke.get()){
			
			if (event instanceof GiftUIShowEvent) {  
				((WeekTaskRewardView)target).onGiftUIShow((GiftUIShowEvent)event);
			}
			if (event instanceof GiftUICreatedEvent) {  
				((WeekTaskRewardView)target).onGiftUICreated((GiftUICreatedEvent)event);
			}
			if (event instanceof GiftUIHideEvent) {  
				((WeekTaskRewardView)target).onGiftUIHide((GiftUIHideEvent)event);
			}
			if (event instanceof ChatInputSwitchEvent) {  
				((WeekTaskRewardView)target).onChatInputSwitch((ChatInputSwitchEvent)event);
			}
			if (event instanceof SubscribeResultEvent) {  
				((WeekTaskRewardView)target).onSubscribeResult((SubscribeResultEvent)event);
			}
			if (event instanceof RevenueModuleEvent) {  
				((WeekTaskRewardView)target).onShowRevenueModule((RevenueModuleEvent)event);
			}
		}
	}
	
	public void pluginEventConsume(Object event) {
	    if (invoke.get()) {
	        
            // Only FollowResultEvent is handled on the plugin consumer.
            if(event instanceof FollowResultEvent) {
                ((WeekTaskRewardView)target).onFollowResult((FollowResultEvent) event);
            }
	    }
	}
	
	@Override
	public void bindEvent(WeekTaskRewardView target){
		// compareAndSet lets only the first bind subscribe; later calls return without adding
		// duplicate subscriptions or replacing the target.
		if(!invoke.compareAndSet(false, true)){
			return;
		}

		// Stored before any subscription is made, so the consumers never run against a null
		// target.
		this.target = target;
		
		// Each subscription's disposable is kept in mSniperDisposableList, the list that holds
		// every subscription this binder makes.
		mSniperDisposableList.add(EventCenter.getDefault().register(GiftUIShowEvent.class, true, true).subscribe(mProjectConsumer));
		mSniperDisposableList.add(EventCenter.getDefault().register(GiftUICreatedEvent.class, true, true).subscribe(mProjectConsumer));
		mSniperDisposableList.add(EventCenter.getDefault().register(GiftUIHideEvent.class, true, true).subscribe(mProjectConsumer));
		// ChatInputSwitchEvent is the only registration with false as the third argument, matching
		// onChatInputSwitch, the only handler here whose @BusEvent lacks sync = true.
		mSniperDisposableList.add(EventCenter.getDefault().register(ChatInputSwitchEvent.class, true, false).subscribe(mProjectConsumer));
		mSniperDisposableList.add(EventCenter.getDefault().register(SubscribeResultEvent.class, true, true).subscribe(mProjectConsumer));
		mSniperDisposableList.add(EventCenter.getDefault().register(RevenueModuleEvent.class, true, true).subscribe(mProjectConsumer));
		
		// The plugin bus may be absent or not an EventCenter; then no FollowResultEvent
		// subscription is made and onFollowResult is never reached through this binder.
		if (EventApi.getPluginBus("plugin_pluginunionlive") != null && EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter) {
		    mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(FollowResultEvent.class, true, true).subscribe(mPluginConsumer));
		}
	}
}
