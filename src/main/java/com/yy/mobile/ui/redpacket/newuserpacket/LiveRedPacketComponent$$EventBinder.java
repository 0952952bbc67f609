/*
 * Delivers LoginSucceedEvent messages from EventCenter to the bound LiveRedPacketComponent's
 * onLoginSucceed. bindEvent stores the target and subscribes; projectEventConsume drops messages
 * while the invoke flag is unset and ignores all other types.
 */
package com.yy.mobile.ui.redpacket.newuserpacket;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;

public class LiveRedPacketComponent$$EventBinder extends EventProxy<com.yy.mobile.ui.redpacket.newuserpacket.LiveRedPacketComponent>{
    @Override
    public void projectEventConsume(Object message) {
        if (!invoke.get()) return;
        if (message instanceof LoginSucceedEvent) {
            target.onLoginSucceed((LoginSucceedEvent)message);
        }
    }

    public LiveRedPacketComponent$$EventBinder() {
        super();
    }

    public void bindEvent(com.yy.mobile.ui.redpacket.newuserpacket.LiveRedPacketComponent target) {
        // compareAndSet lets only the first bindEvent call subscribe, so repeated binds add no
        // duplicate subscriptions.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(LoginSucceedEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
