package com.garvato.core.messagequeue;

/**
 * Stand-in for the host app's broadcast message: what the broadcast queue hands to the broadcast
 * views; {@link #hideAll} asks them to take everything off screen.
 */
public class BroadcastMessage {
    /** Set on a message that only clears the broadcast views. */
    public boolean hideAll;
}
