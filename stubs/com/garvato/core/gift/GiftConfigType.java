package com.garvato.core.gift;

/**
 * Stand-in for the host app's kinds of gift config. The plug-in only passes a kind through (no
 * caller names one), so the stand-in lists none.
 */
public enum GiftConfigType {
}
