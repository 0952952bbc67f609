package com.yy.live.module.giftdanmu;

/**
 * The danmu switch state a panel asks for while it covers the room: hidden while the slide menu is
 * open, shown again when it closes (the same rule the gift panel follows).
 */
public final class DanmuSwitchState {

    /**
     * Only static rules live here, so the class is never instantiated.
     */
    private DanmuSwitchState() {
    }

    /** The danmu status while the slide menu shows: off. */
    public static boolean forMenuShown() {
        return false;
    }

    /** The danmu status once the slide menu is hidden: on. */
    public static boolean forMenuHidden() {
        return true;
    }
}
