/*
 * Routes bus events to a ProgramPreComponent. bindEvent subscribes one shared consumer to six
 * event classes on the default EventCenter. projectEventConsume then sends each arriving object,
 * by its runtime type, to the matching handler on the bound target. The invoke flag links the two:
 * bindEvent sets it, and dispatch only happens while it is true. The component calls bindEvent
 * from onViewCreated and unBindEvent from onDestroyView.
 */
package com.yy.mobile.ui.channelofficialInfo;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.LogoutEvent;
import com.yy.mobile.plugin.main.events.ProgramPreListEvent;
import com.yy.mobile.plugin.main.events.ReserveResultEvent;
import com.yy.mobile.plugin.main.events.ReserveStateEvent;

public class ProgramPreComponent$$EventBinder extends EventProxy<ProgramPreComponent> {
    public void projectEventConsume(Object object) {
        // While invoke is false, incoming objects are ignored, so no handler runs on a target that
        // was never bound.
        if (invoke.get()) {
            // Each check is a separate if rather than else-if, so an object that is an instance of
            // several listed classes would be passed to every matching handler.
            if (object instanceof ProgramPreListEvent) {
                ((ProgramPreComponent) target).onRequestProgramPreList((com.yy.mobile.plugin.main.events.ProgramPreListEvent) object);
            }
            if (object instanceof ReserveStateEvent) {
                ((ProgramPreComponent) target).onReserveProgramPreState((com.yy.mobile.plugin.main.events.ReserveStateEvent) object);
            }
            if (object instanceof LoginSucceedEvent) {
                ((ProgramPreComponent) target).onLoginSucceed((com.yy.mobile.plugin.main.events.LoginSucceedEvent) object);
            }
            if (object instanceof LogoutEvent) {
                ((ProgramPreComponent) target).onLogout((com.yy.mobile.plugin.main.events.LogoutEvent) object);
            }
            if (object instanceof KickOffEvent) {
                ((ProgramPreComponent) target).onKickOff((com.yy.mobile.plugin.main.events.KickOffEvent) object);
            }
            if (object instanceof ReserveResultEvent) {
                ((ProgramPreComponent) target).onReserveProgramPreResult((com.yy.mobile.plugin.main.events.ReserveResultEvent) object);
            }
        }
    }

    @Override
    public void bindEvent(ProgramPreComponent target) {
        // compareAndSet makes binding happen once. A second call while bound neither replaces
        // target nor adds duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            // All six subscriptions feed the same mProjectConsumer, and their disposables are
            // collected in mSniperDisposableList so they can be released together.
            mSniperDisposableList.add(EventCenter.getDefault().register(ProgramPreListEvent.class, true, false).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ReserveStateEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(LogoutEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(KickOffEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ReserveResultEvent.class, true, true).subscribe(mProjectConsumer));
        }
    }
}
