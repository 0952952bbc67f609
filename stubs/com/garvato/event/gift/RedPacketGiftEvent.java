package com.garvato.event.gift;

/**
 * Stand-in for the host app's event that a red packet of a gift kind (e.g. a treasure box, user
 * type 6) arrived.
 */
public class RedPacketGiftEvent {
    private final int userType;

    public RedPacketGiftEvent(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }
}
