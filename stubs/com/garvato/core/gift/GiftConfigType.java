package com.garvato.core.gift;

/**
 * Stand-in for the host app's kinds of gift config, as the gift service API names them: paid
 * gifts and free (package) gifts.
 */
public enum GiftConfigType {
    Paid,
    Free
}
