package com.duowan.mobile.entlive.events;

import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;

/**
 * Hands one queued user-interface item (a lottery / big-gift effect whose objectInfo carries the
 * data) to the effect controllers on the plug-in bus.
 */
public class LotteryPluginEvent {
    public final UserInterfaceItem item;

    /**
     * Unlike the other events here, no toString is defined, so logs show Object's default
     * class-and-hash form.
     */
    public LotteryPluginEvent(UserInterfaceItem item) {
        this.item = item;
    }

    public UserInterfaceItem getItem() {
        return item;
    }
}
