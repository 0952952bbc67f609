package com.garvato.core.gift;

/**
 * Stand-in for the host app's event that the receiver of the gifts being sent has changed; the
 * live room asks the user to confirm.
 */
public class SendGiftChangeEvent {
}
