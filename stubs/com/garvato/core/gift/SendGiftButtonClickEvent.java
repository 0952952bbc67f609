package com.garvato.core.gift;

/**
 * Stand-in for the host app's event that the gift panel's send button was tapped.
 */
public class SendGiftButtonClickEvent {
}
