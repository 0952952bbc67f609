package com.garvato.core;

/**
 * Stand-in for the host app's styles of the chat-input tip ({@code CommonTipInfo.style}).
 */
public final class TipStyles {
    /** The default tip style. */
    public static final int DEFAULT_STYLE = 0;
    /** The character-values (moral quality) tip style. */
    public static final int CHARACTER_VALUES_STYLE = 1;

    private TipStyles() {
    }
}
