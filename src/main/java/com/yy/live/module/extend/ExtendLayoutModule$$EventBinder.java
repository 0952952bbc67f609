/*
 * Routes bus events to ExtendLayoutModule's handlers. bindEvent stores the target and subscribes
 * four event types from the default EventCenter to the project consumer. It also subscribes
 * BooleanStateEvent from the plugin bus named "plugin_pluginunionlive" to the plugin consumer.
 * Each consumer checks the event's runtime type and calls the matching module method, but only
 * while the invoke flag is true.
 */
package com.yy.live.module.extend;

import com.duowan.mobile.entlive.events.BooleanStateEvent;
import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.SlideFunctionStateEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.MoreIconToggleEvent;
import com.yy.mobile.plugin.main.events.MoreIconAnimEvent;

public class ExtendLayoutModule$$EventBinder extends EventProxy<ExtendLayoutModule>{
public void projectEventConsume(Object eventArgs){
// While invoke is false, events that arrive are dropped without reaching the module.
if(invoke.get()){
	// These are separate ifs, not else-ifs, so an event that is an instance of more than one
	// checked type reaches every matching handler.
	if(eventArgs instanceof ChatInputSwitchEvent){
		((ExtendLayoutModule)target).onChatInputSwitch((ChatInputSwitchEvent)eventArgs);
	}
	if(eventArgs instanceof MoreIconAnimEvent){
		((ExtendLayoutModule)target).showMoreIconAnim((MoreIconAnimEvent)eventArgs);
	}
	if(eventArgs instanceof MoreIconToggleEvent){
		((ExtendLayoutModule)target).onToggleMoreIcon((MoreIconToggleEvent)eventArgs);
	}
	if(eventArgs instanceof SlideFunctionStateEvent){
		((ExtendLayoutModule)target).onSlideFunctionComponentStateChanged((SlideFunctionStateEvent)eventArgs);
	}
}
}
public void pluginEventConsume(Object eventArgs){
if(invoke.get()){
	if(eventArgs instanceof BooleanStateEvent){
		((ExtendLayoutModule)target).onToggleExtendLayout((BooleanStateEvent)eventArgs);
	}
}
}
@Override
public void bindEvent(ExtendLayoutModule object){
// compareAndSet makes bindEvent act only when invoke flips from false to true, so a second call
// while the flag is set adds no duplicate subscriptions.
if(invoke.compareAndSet(false,true)){
	this.target = object;
mSniperDisposableList.add(EventCenter.getDefault().register(ChatInputSwitchEvent.class, true, false).subscribe(mProjectConsumer));
mSniperDisposableList.add(EventCenter.getDefault().register(MoreIconAnimEvent.class, true, true).subscribe(mProjectConsumer));
mSniperDisposableList.add(EventCenter.getDefault().register(MoreIconToggleEvent.class, true, true).subscribe(mProjectConsumer));
mSniperDisposableList.add(EventCenter.getDefault().register(SlideFunctionStateEvent.class, true, true).subscribe(mProjectConsumer));
// The plugin subscription is added only when that bus exists and is an EventCenter; otherwise
// onToggleExtendLayout never receives events.
if(EventApi.getPluginBus("plugin_pluginunionlive")!=null&&EventApi.getPluginBus("plugin_pluginunionlive") instanceof EventCenter){
	mSniperDisposableList.add(((EventCenter)EventApi.getPluginBus("plugin_pluginunionlive")).register(BooleanStateEvent.class, true, true).subscribe(mPluginConsumer));
}
}
}
}
