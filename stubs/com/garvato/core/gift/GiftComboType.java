package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftComboType: the kind of gift combo on screen.
 */
public enum GiftComboType {
    /** The small combo button with its countdown. */
    SMALL
}
