package com.garvato.core.advertisement;

/**
 * Stand-in for the host app's channel advertisement: the ad the channel shows on its rich-top strip
 * (its icon).
 */
public class Advertisement {

    /** URL of the ad's icon. */
    public String adIcon;

    @Override
    public String toString() {
        return "Advertisement{adIcon=" + adIcon + "}";
    }
}
