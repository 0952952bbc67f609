package com.yy.mobile.ui.basefunction.followguide;

/**
 * Posted on the plug-in bus when a follow guide of one type must be shown or hidden.
 */
public class FollowGuideShowEvent {
    /** The guide type (1: after an action such as sending a chat or a gift). */
    public final int guideInfo;
    /** True to show the guide, false to hide it. */
    public final boolean visible;

    /**
     * Both fields are final, so one posted event reads the same for every receiver.
     */
    public FollowGuideShowEvent(int guideInfo, boolean visible) {
        this.guideInfo = guideInfo;
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "FollowGuideShowEvent{guideInfo=" + guideInfo + ", visible=" + visible + '}';
    }
}
