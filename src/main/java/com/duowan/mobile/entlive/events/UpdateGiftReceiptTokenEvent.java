package com.duowan.mobile.entlive.events;

/**
 * Tells that the gift receipt token was updated.
 */
public class UpdateGiftReceiptTokenEvent {

    /**
     * No fields: posting the event is the whole message.
     */
    @Override
    public String toString() {
        return "UpdateGiftReceiptTokenEvent{}";
    }
}
