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

    private android.graphics.Point point;
    private android.graphics.Rect rect;
    private java.util.HashMap<String, String> extras = new java.util.HashMap<String, String>();

    /** Where the notice's owner wants the item placed (may be null). */
    public android.graphics.Point getPoint() {
        return point;
    }

    public void setPoint(android.graphics.Point point) {
        this.point = point;
    }

    /** The rect the item may take (may be null). */
    public android.graphics.Rect getRect() {
        return rect;
    }

    public void setRect(android.graphics.Rect rect) {
        this.rect = rect;
    }

    /** Extra values of the item, never null. */
    public java.util.HashMap<String, String> getExtras() {
        return extras;
    }
}
