package com.yy.mobile.ui.redpacket;

/**
 * Per-page red packet settings; grabbing is enabled unless a page sets enabled to false.
 */
public class RedPacketProperty {

    /**
     * Indicate that whether support grabbing red packet
     */
    public boolean enabled = true;

    /**
     * The title text
     */
    public String title;

    /**
     * Subtitle text
     */
    public String subtitle;

    /**
     * The duration of the red packet
     */
    public long duration;

    /**
     * The page where the red packet is grabbed
     */
    public PageCategory pageCategory;
}
