/*
 * Routes bus events to a StreamLineCodeRateModule. bindEvent subscribes one shared consumer to
 * four event types and keeps the subscriptions in the disposable list. Each delivered event then
 * goes through projectEventConsume, which casts it to its type and calls the matching handler on
 * the bound target.
 */
package com.yy.mobile.ui.basicfunction;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.MediaVideoStopFlagEvent;
import com.yy.mobile.plugin.main.events.AudioModeSwitchEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent;

public class StreamLineCodeRateModule$$EventBinder extends EventProxy<StreamLineCodeRateModule> {
	
	public void projectEventConsume(Object event){
		// Events are dropped unless the invoke flag is set, which happens when bindEvent first
		// succeeds.
		if(this.invoke.get()){
				// The type checks are separate ifs rather than else-ifs, so an event matching more
				// than one type reaches each matching handler.
				if (event instanceof LeaveChannelEvent) {
  				 ((StreamLineCodeRateModule)target).leaveCurrentChannel((LeaveChannelEvent)event);
				}
				if (event instanceof NoVideoStreamEvent) {
  				 ((StreamLineCodeRateModule)target).onNoVideoStreamEvent((NoVideoStreamEvent)event);
				}
				if (event instanceof AudioModeSwitchEvent) {
  				 ((StreamLineCodeRateModule)target).onVideoAudioModeSwitch((AudioModeSwitchEvent)event);
				}
				if (event instanceof MediaVideoStopFlagEvent) {
  				 ((StreamLineCodeRateModule)target).onMediaVideoBasicStopFlagSwitch((MediaVideoStopFlagEvent)event);
				}
		}
	}

	@Override
    public void bindEvent(StreamLineCodeRateModule target) {
		// compareAndSet lets only the first call register. Later calls made while the flag is set
		// add no duplicate subscriptions.
		if(this.invoke.compareAndSet(false, true)){
			this.target = target;
            this.mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(NoVideoStreamEvent.class, true, true).subscribe(mProjectConsumer));
            // The third argument is true only for the two events whose handlers are declared
            // @BusEvent(sync = true).
            this.mSniperDisposableList.add(EventCenter.getDefault().register(AudioModeSwitchEvent.class, true, false).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(MediaVideoStopFlagEvent.class, true, false).subscribe(mProjectConsumer));
		}
	}

}
