package com.garvato.core.channel.revenue;

/**
 * Stand-in for the host app's revenue act info: the width (px) of the act now shown in the room's
 * act area, 0 when none, which other room views read to keep clear of it.
 */
public class RevenueActInfo {

    /** The shown act's width in px, 0 when no act is shown. */
    public static int actWidth;
}
