/*
 * Routes VideoStreamSizeChangeEvent posts from EventCenter to
 * NonMixVideoLayoutController.onVideoStreamCountChange. bindEvent subscribes the shared consumer
 * once, guarded by the invoke flag. projectEventConsume forwards an event only while that flag is
 * set and ignores every other event type.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat.VideoStreamSizeChangeEvent;

public class NonMixVideoLayoutController$$EventBinder extends EventProxy<NonMixVideoLayoutController> {
    @Override
    public void projectEventConsume(Object eventArgs) {
        if (invoke.get()) {
            if (eventArgs instanceof VideoStreamSizeChangeEvent) {
                target.onVideoStreamCountChange( (VideoStreamSizeChangeEvent)eventArgs );
            }
        }
    }

    @Override
    public void bindEvent(NonMixVideoLayoutController subscriber) {
        // compareAndSet makes a repeated bindEvent call a no-op, so the target never gets
        // duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            target = subscriber;
            mSniperDisposableList.add(EventCenter.getDefault().register(VideoStreamSizeChangeEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
