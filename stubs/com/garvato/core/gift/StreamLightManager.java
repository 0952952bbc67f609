package com.garvato.core.gift;

/**
 * Stand-in for the host gift core's stream-light manager: the receiving side of the channel's
 * gift broadcasts for the stream light. While active it hands each received gift to the listener
 * that the plug-in set; nothing arrives unless the host (or a test, as the server would) calls
 * {@link #receive}.
 */
public class StreamLightManager {

    private boolean active;
    private GiftContainer.GiftListener listener;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** The plug-in's receiver of broadcast gifts (null: none). */
    public void setGiftListener(GiftContainer.GiftListener listener) {
        this.listener = listener;
    }

    public GiftContainer.GiftListener getGiftListener() {
        return listener;
    }

    /** A gift broadcast arrived: handed to the listener while active. */
    public void receive(GiftContainer.GiftItem item) {
        GiftContainer.GiftListener l = listener;
        if (active && l != null && item != null) {
            l.onGiftAdded(item);
        }
    }
}
