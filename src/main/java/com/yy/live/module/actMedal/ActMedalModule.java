package com.yy.live.module.actMedal;

import com.garvato.core.CoreManager;
import com.yy.live.basic.ELBasicModule;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.ui.actmedal.core.ActMedalConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Activity medals of the live room: the medals that gifts announce for their senders
 * ({@link ActMedalConfig}, filled by the gift danmu) hold for the channel they were announced in;
 * this module forgets them when the user leaves the channel and when the room ends.
 */
public class ActMedalModule extends ELBasicModule {

    /**
     * Non-null exactly while the module is subscribed to LeaveChannelEvent.
     */
    private Disposable leaveSubscription;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The null check keeps a repeated onEventBind from adding a second subscription.
        if (leaveSubscription == null) {
            leaveSubscription = EventCenter.getDefault().register(LeaveChannelEvent.class, true, true)
                    .subscribe(new Consumer<LeaveChannelEvent>() {
                        @Override
                        public void accept(LeaveChannelEvent event) {
                            clearMedals();
                        }
                    });
        }
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (leaveSubscription != null) {
            // Disposed and cleared, so a later onEventBind subscribes again.
            leaveSubscription.dispose();
            leaveSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cleared here, so medals go when the room ends even with no LeaveChannelEvent
        // received.
        clearMedals();
    }

    private void clearMedals() {
        ActMedalConfig config = CoreManager.getCore(ActMedalConfig.class);
        // Without the core there is nothing to clear.
        if (config != null) {
            config.clear();
        }
    }
}
