/*
 * Routes RequestDetailUserInfoEvent from the event center to EventObject1.onRequestDetailUserInfo
 * while bound. bindEvent subscribes only when compareAndSet flips invoke from false to true, so
 * repeat binds add no second subscription.
 */
package com.yy.mobile.ui.lianmai;

/** Binder for RequestDetailUserInfoEvent , {@link LainMainLoadingView.EventObject1} */
public class LainMainLoadingView$EventObject1$$EventBinder extends com.yy.android.sniper.api.event.EventProxy<LainMainLoadingView.EventObject1> {
    public void projectEventConsume(final Object obj) {
        // Events arriving while unbound, or of another type, are dropped.
        if (invoke.get()) {
            if (obj instanceof com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent) {
                ((LainMainLoadingView.EventObject1) target).onRequestDetailUserInfo(((com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent) obj));
            }
        }
    }

    public void bindEvent(LainMainLoadingView.EventObject1 target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(com.yy.mobile.EventCenter.getDefault().register(com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
