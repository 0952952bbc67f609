/*
 * Connects a fragment to three event types from the global event center and hands each arriving
 * event to the matching handler method on that fragment. bindEvent subscribes a shared consumer
 * and stores the fragment as target. projectEventConsume is that consumer and picks the handler by
 * the event's runtime type.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.component;

import com.duowan.mobile.entlive.events.AnchorModeSwitchEvent;
import com.duowan.mobile.entlive.events.ChannelSlideEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AudioModeSwitchEvent;

public class AudienceVideoViewFragment$$EventBinder extends EventProxy<AudienceVideoViewFragment> {
    public AudienceVideoViewFragment$$EventBinder() {

    }

    @Override
    public void bindEvent(AudienceVideoViewFragment target) {

        // The compare-and-set lets binding happen at most once per binder, so a second bindEvent
        // call, even with another fragment, keeps the first target and subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(AnchorModeSwitchEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelSlideEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(AudioModeSwitchEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Events reach the fragment only while the flag set in bindEvent is still true.
        if (invoke.get()) {
            // These are independent checks, not else-if, so an event object matching several types
            // would reach each matching handler.
            if ((event instanceof AnchorModeSwitchEvent)) {
                ((AudienceVideoViewFragment) target).onSwitchToAnchorMode((AnchorModeSwitchEvent) event);
            }
            if ((event instanceof ChannelSlideEvent)) {
                ((AudienceVideoViewFragment) target).onSlideChannel((ChannelSlideEvent) event);
            }
            if ((event instanceof AudioModeSwitchEvent)) {
                ((AudienceVideoViewFragment) target).onVideoAudioModeSwitch((AudioModeSwitchEvent) event);
            }
        }
    }
}
