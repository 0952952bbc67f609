package com.yy.mobile.ui.basefunction.followguide;

/**
 * Posted on the plug-in bus when the login guide bar is shown (true) or hidden (false).
 */
public class FollowGuideStateEvent {
    private final boolean shown;

    /**
     * Final, so every receiver of one post sees the same state.
     */
    public FollowGuideStateEvent(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
