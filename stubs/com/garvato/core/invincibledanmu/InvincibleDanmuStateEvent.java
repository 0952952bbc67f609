package com.garvato.core.invincibledanmu;

/**
 * Stand-in for the host app's event that the invincible danmu was switched on or off in the channel.
 */
public class InvincibleDanmuStateEvent {

    public final boolean isOpen;

    public InvincibleDanmuStateEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
