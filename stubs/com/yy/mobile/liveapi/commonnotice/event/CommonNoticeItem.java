package com.yy.mobile.liveapi.commonnotice.event;

/**
 * Stand-in for the host app's CommonNoticeItem: a notice the host shows in the room, in a place
 * given by its key.
 */
public class CommonNoticeItem {
    private boolean showRevenue;

    public CommonNoticeItem() {
    }

    public CommonNoticeItem(boolean showRevenue) {
        this.showRevenue = showRevenue;
    }

    /**
     * @return true when the notice takes the place of the revenue marquee (which then hides)
     */
    public boolean isShowRevenue() {
        return showRevenue;
    }

    public void setShowRevenue(boolean showRevenue) {
        this.showRevenue = showRevenue;
    }
}
