package com.yy.live.module.privilege;

import com.yy.live.basic.ELBasicModule;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.ui.publicchat.SongPrivilegeManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Channel privileges of the live room: the song-request privilege
 * ({@link SongPrivilegeManager}) holds for the current channel only, so this module drops it when
 * the user leaves the channel and when the room ends.
 */
public class PrivilegeModule extends ELBasicModule {

    private Disposable leaveSubscription;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Guarded so that repeated binds do not stack subscriptions to the leave event.
        if (leaveSubscription == null) {
            leaveSubscription = EventCenter.getDefault().register(LeaveChannelEvent.class, true, true)
                    .subscribe(new Consumer<LeaveChannelEvent>() {
                        @Override
                        public void accept(LeaveChannelEvent event) {
                            // The privilege holds for the channel that was left, so it is dropped
                            // on any leave.
                            SongPrivilegeManager.getInstance().setSongPrivilege(false);
                        }
                    });
        }
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (leaveSubscription != null) {
            leaveSubscription.dispose();
            // Cleared so a later bind subscribes again.
            leaveSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped here too, so the privilege also goes when the room ends without a leave event
        // reaching this module.
        SongPrivilegeManager.getInstance().setSongPrivilege(false);
    }
}
