/*
 * Holds four boolean flags (enabled, visible, animated, clickable) that are set once in the
 * constructor and read through getters. The fields are private and have no setters, so an instance
 * never changes after it is built.
 */
package com.yy.live.module.giftmodule.event;

public class GiftEventFlags {
    private boolean enabled;
    private boolean visible;
    private boolean animated;
    private boolean clickable;

    public GiftEventFlags(final boolean enabled, final boolean visible, final boolean animated, final boolean clickable) {
        this.enabled = enabled;
        this.visible = visible;
        this.animated = animated;
        this.clickable = clickable;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getAnimated() {
        return animated;
    }

    public boolean getClickable() {
        return clickable;
    }
}
