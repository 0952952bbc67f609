package com.yy.mobile.ui.gift;

import com.yy.android.sniper.api.event.EventProxy;

/**
 * Sends the gift panel's hide event to the noble growth widget, which stops its animations.
 */
public class VulgarComponent$$EventBinder extends EventProxy<com.yy.mobile.ui.gift.VulgarComponent> {

	public void projectEventConsume(Object event) {
		// After unbinding, invoke is false and any event still queued is dropped.
		if(invoke.get()){
							// Only the hide event is forwarded; any other event type is ignored.
							if (event instanceof com.yy.mobile.plugin.main.events.GiftUIHideEvent) {
								((VulgarComponent)target).onGiftUIHide((com.yy.mobile.plugin.main.events.GiftUIHideEvent)event);
							}
									}
	}

	@Override
	public void bindEvent(VulgarComponent target) {
		// compareAndSet makes a repeated bind a no-op, so subscriptions are never doubled.
		if (invoke.compareAndSet(false, true)) {
			// The target is set before subscribing, so an event delivered right away finds it.
			this.target = target;
						// The disposable is kept so the subscription can be disposed when
						// unbinding.
						mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.GiftUIHideEvent.class, true, true).subscribe(mProjectConsumer));
						}
	}


}
